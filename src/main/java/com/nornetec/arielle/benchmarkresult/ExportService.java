package com.nornetec.arielle.benchmarkresult;

import com.nornetec.arielle.benchmarkresult.impl.BenchmarkResultConfig;
import com.nornetec.arielle.resultpackage.ResultPackageAsModels;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

/**
 * Exports result packages as an HTML report zip or as one XML document. A package that fails to
 * export is reported by getErrors after the call.
 */
public interface ExportService {

  @Deprecated
  byte[] exportAsHtml(String source, String xml, String defaultName);

  byte[] exportAsHtml(ImmutableList<ResultPackageAsModels> models, BenchmarkResultConfig config);

  byte[] exportAsXml(ImmutableList<ResultPackageAsModels> models, BenchmarkResultConfig config);

  byte[] exportAsExcel(ImmutableList<ResultPackageAsModels> models, BenchmarkResultConfig config);

  ImmutableMap<ResultPackageAsModels, String> getErrors();
}
