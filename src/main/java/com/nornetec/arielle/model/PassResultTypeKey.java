package com.nornetec.arielle.model;

/**
 * Key of a score in one pass (-1 for the whole run).
 */
public interface PassResultTypeKey {

  int getPassIndex();

  String getUiName();
}
