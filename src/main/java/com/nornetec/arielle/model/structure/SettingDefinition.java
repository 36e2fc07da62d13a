package com.nornetec.arielle.model.structure;

import com.nornetec.arielle.model.ConcreteSetting;

/**
 * A setting as a test defines it, from which the concrete setting of a run is made.
 */
public interface SettingDefinition {

  SettingClassifier getSettingClassifier();

  ConcreteSetting toModelSetting();
}
