package com.nornetec.arielle.serialization.util;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Lookups in a result document (Arielle.xml) that quirks use before it is deserialized.
 */
public final class ResultXmlDomUtil {

  private ResultXmlDomUtil() {}

  /**
   * The /benchmark/results/result elements by their name text. Of several results with one name
   * (one per pass) the first is kept.
   */
  public static ImmutableMap<String, Element> getOverallResultElementsByName(Document document) {
    Map<String, Element> byName = new LinkedHashMap<>();
    for (Element result : XmlUtil.findElementsXpath(document, "/benchmark/results/result")) {
      String name = XmlUtil.getTrimmedChildContentOrEmpty(result, "name");
      if (!byName.containsKey(name)) {
        byName.put(name, result);
      }
    }
    return ImmutableMap.copyOf(byName);
  }

  /**
   * As getOverallResultElementsByName, keyed by result type; names of no known type are left out.
   */
  public static ImmutableMap<ResultType, Element> getOverallResultElements(Document document) {
    Map<ResultType, Element> byType = new LinkedHashMap<>();
    for (Map.Entry<String, Element> e : getOverallResultElementsByName(document).entrySet()) {
      ResultType resultType = TestDb.findResultTypeByCamelCaseName(e.getKey());
      if (resultType != UnknownResultType.UNKNOWN && !byType.containsKey(resultType)) {
        byType.put(resultType, e.getValue());
      }
    }
    return ImmutableMap.copyOf(byType);
  }

  /**
   * Tests of /benchmark/test_info/benchmark_tests whose test_run_type selects them to run.
   */
  public static ImmutableSet<TestAndPresetType> getSelectedToRunTests(Document document) {
    ImmutableSet.Builder<TestAndPresetType> tests = ImmutableSet.builder();
    for (Element test : XmlUtil.findElementsXpath(document, "/benchmark/test_info/benchmark_tests/benchmark_test")) {
      String runType = test.getAttribute("test_run_type");
      if (!runType.isEmpty() && TestRunType.valueOf(runType).isSelectedToRun()) {
        tests.add(TestDb.getTestByCamelCaseName(test.getAttribute("name")));
      }
    }
    return tests.build();
  }

  /**
   * Every /benchmark/sets/set/workloads/workload element by the type its name gives.
   */
  public static ImmutableMultimap<WorkloadType, Element> getPresentWorkloadElements(Document document) {
    ImmutableMultimap.Builder<WorkloadType, Element> workloads = ImmutableMultimap.builder();
    for (Element workload : XmlUtil.findElementsXpath(document, "/benchmark/sets/set/workloads/workload")) {
      workloads.put(WorkloadType.findByName(XmlUtil.getTrimmedChildContentOrEmpty(workload, "name")), workload);
    }
    return workloads.build();
  }
}
