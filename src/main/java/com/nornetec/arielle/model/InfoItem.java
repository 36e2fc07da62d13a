package com.nornetec.arielle.model;

import com.nornetec.arielle.model.types.InfoItemType;

/**
 * A named piece of information about the application or the run.
 */
public interface InfoItem {

  InfoItemType getType();

  String getValue();
}
