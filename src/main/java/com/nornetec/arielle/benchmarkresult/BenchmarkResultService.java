/*
 * Declares how one result package, read under a BenchmarkResultConfig, becomes one BenchmarkResult
 * for export.
 */
package com.nornetec.arielle.benchmarkresult;

import com.nornetec.arielle.benchmarkresult.impl.BenchmarkResultConfig;
import com.nornetec.arielle.resultpackage.ResultPackageAsModels;

public interface BenchmarkResultService {

  BenchmarkResult extractBenchmarkResult(ResultPackageAsModels resultPackage, BenchmarkResultConfig config);
}
