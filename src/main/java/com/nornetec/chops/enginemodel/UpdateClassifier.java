package com.nornetec.chops.enginemodel;

/**
 * Extra facts about an update. SIDELOADABLE: a verified local package holds the target version.
 */
public enum UpdateClassifier
{
    SIDELOADABLE
}
