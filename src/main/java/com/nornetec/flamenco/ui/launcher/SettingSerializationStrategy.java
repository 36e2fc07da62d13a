package com.nornetec.flamenco.ui.launcher;

/**
 * How a workload's settings travel to its activity: as the settings XML or as JSON.
 */
public enum SettingSerializationStrategy {
    SERIALIZE_TO_XML,
    SERIALIZE_TO_JSON
}
