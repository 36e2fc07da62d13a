/*
 * Writes and reads the test_info element of a result document. It records each benchmark test,
 * with its optional version and run type as attributes, and then the selected workload set types
 * by name. serializeTestInfo returns a detached element for the caller to append. The two readers
 * each take the same test_info element, look up their own container and return an empty collection
 * when it is absent.
 */
package com.nornetec.arielle.serialization.xml.impl;

import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.BenchmarkTestVersion;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.TestRunType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The test_info element: which tests (with version and run type) and which workload sets the run
 * holds.
 * <pre>
 * &lt;test_info&gt;
 *   &lt;benchmark_tests&gt;&lt;benchmark_test name="..." version="..." test_run_type="EXPLICIT"/&gt;&lt;/benchmark_tests&gt;
 *   &lt;workload_sets&gt;&lt;workload_set name="..."/&gt;&lt;/workload_sets&gt;
 * &lt;/test_info&gt;
 * </pre>
 */
public final class TestInfoSerializer {

  private TestInfoSerializer() {}

  /**
   * Tests are written in collection order, before the workload_sets child.
   */
  static Element serializeTestInfo(Document doc, Collection<BenchmarkTestInfoItem> tests,
      Collection<WorkloadSetType> workloadSets) {
    Element testInfo = doc.createElement("test_info");
    Element benchmarkTests = XmlUtil.addElement(testInfo, "benchmark_tests");
    for (BenchmarkTestInfoItem item : tests) {
      Element test = XmlUtil.addElement(benchmarkTests, "benchmark_test");
      // Tests are identified by camel case name and read back through
      // TestDb.getTestByCamelCaseName.
      test.setAttribute("name", item.getTestAndPresetType().getCamelCaseName());
      Version version = item.getBenchmarkTestVersion().getVersion();
      // A null version omits the attribute, and reading turns a missing attribute back into a null
      // version.
      if (version != null) {
        test.setAttribute("version", version.toString());
      }
      // The enum constant name, e.g. EXPLICIT, is written so that TestRunType.valueOf can read it
      // back.
      test.setAttribute("test_run_type", item.getTestRunType().name());
    }
    testInfo.appendChild(serializeWorkloadSetTypes(doc, workloadSets));
    return testInfo;
  }

  /**
   * Returns a detached workload_sets element with one name attribute per set type, in collection
   * order.
   */
  public static Element serializeWorkloadSetTypes(Document doc, Collection<WorkloadSetType> workloadSets) {
    Element element = doc.createElement("workload_sets");
    for (WorkloadSetType workloadSet : workloadSets) {
      XmlUtil.addElement(element, "workload_set").setAttribute("name", workloadSet.getName());
    }
    return element;
  }

  static ImmutableList<BenchmarkTestInfoItem> deserializeBenchmarkTests(Element testInfo) {
    ImmutableList.Builder<BenchmarkTestInfoItem> tests = ImmutableList.builder();
    Element benchmarkTests = XmlUtil.findSingleChildElement(testInfo, "benchmark_tests");
    if (benchmarkTests != null) {
      for (Element test : XmlUtil.getElementChildren(benchmarkTests, "benchmark_test")) {
        // getAttribute gives an empty string for a missing attribute, which is what the isEmpty
        // checks below test.
        String version = test.getAttribute("version");
        // A missing test_run_type becomes UNKNOWN; any other text that matches no constant makes
        // valueOf throw IllegalArgumentException.
        String runType = test.getAttribute("test_run_type");
        tests.add(new BenchmarkTestInfoItem(
            new BenchmarkTestVersion(TestDb.getTestByCamelCaseName(test.getAttribute("name")),
                version.isEmpty() ? null : new Version(version)),
            runType.isEmpty() ? TestRunType.UNKNOWN : TestRunType.valueOf(runType)));
      }
    }
    return tests.build();
  }

  static ImmutableSet<WorkloadSetType> deserializeWorkloadSetTypes(Element testInfo) {
    // This is a set builder, so a repeated set name is kept once, at its first position.
    ImmutableSet.Builder<WorkloadSetType> workloadSets = ImmutableSet.builder();
    Element element = XmlUtil.findSingleChildElement(testInfo, "workload_sets");
    if (element != null) {
      for (Element workloadSet : XmlUtil.getElementChildren(element, "workload_set")) {
        // Names are resolved by WorkloadSetTypeUtil.getByName, the same lookup used for set names
        // in the main result document.
        workloadSets.add(WorkloadSetTypeUtil.getByName(workloadSet.getAttribute("name")));
      }
    }
    return workloadSets.build();
  }
}
