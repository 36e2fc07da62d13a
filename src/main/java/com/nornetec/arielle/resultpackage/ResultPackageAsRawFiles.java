package com.nornetec.arielle.resultpackage;

import com.nornetec.arielle.model.types.Product;

import java.io.InputStream;

/**
 * The entries of a result package as bytes. A missing optional entry is an empty array.
 */
public interface ResultPackageAsRawFiles {

  InputStream getOriginalStream();

  byte[] getSystemInfoXmlBytes();

  byte[] getArielleXmlBytes();

  byte[] getMobileSystemInfoBytes();

  byte[] getMonitoringData();

  byte[] getRawMonitoringData();

  byte[] getHashBytes();

  byte[] getLogFilesBytes();

  Product getProduct();

  String getSourceId();

  void evictCaches();
}
