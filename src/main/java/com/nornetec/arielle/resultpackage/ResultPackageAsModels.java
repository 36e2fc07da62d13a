package com.nornetec.arielle.resultpackage;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.si.SystemInfoXmlModel;
import com.nornetec.arielle.model.types.Product;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * A result package read into models.
 */
public interface ResultPackageAsModels {

  SystemInfoXmlModel getSystemInfoModel();

  MobileSystemInfo getMobileSystemInfo();

  BenchmarkRunState getBenchmarkRunState();

  Product getProduct();

  String getSourceId();

  /**
   * Monitoring series name mapped to its values.
   */
  ImmutableMap<String, ImmutableList<Double>> getRawMonitoringDataModel();

  /**
   * Drops whatever was parsed and kept, so it is read again on the next call.
   */
  void evictCaches();
}
