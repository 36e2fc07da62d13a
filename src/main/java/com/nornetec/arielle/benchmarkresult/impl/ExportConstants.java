package com.nornetec.arielle.benchmarkresult.impl;

import com.google.common.collect.ImmutableList;

/**
 * Static files of the HTML report, classpath resources beside ExportServiceImpl. They go into the
 * report zip under the same names, next to the index*.html pages.
 */
final class ExportConstants {

  static final ImmutableList<String> HTML_SUPPORT_FILE_PATHS = ImmutableList.of("report.css", "report.js");

  private ExportConstants() {}
}
