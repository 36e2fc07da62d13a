/*
 * Registered for Product.DM, this quirk removes unrecognised entries whose names contain
 * "Farandole" from a benchmark XML document. It prunes workload sets under test_info, sets under
 * sets, and results under results. handleQuirk first loads the benchmark tests, then runs the
 * three pruning passes on the benchmark root in that order and adds up how many elements each
 * removed for one debug line. Each pass collects the elements to drop into a list and removes them
 * only after its scan ends. A document without a benchmark root is left unchanged.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.quirks.SerializingContext;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig(Product.DM)
public class ApiOverheadQuirkPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(ResultTypeQuirkPlugin.class);

  @Override
  public void handleQuirk(Document doc, Product product) {
    // Runs before any pass, so the workload set name lookups made during validation happen after
    // the benchmark tests are loaded.
    TestDb.loadAllBenchmarkTests();

    final String functionName = "result_type";
    log.debug("XML Quirk: @{}", functionName);

    Element root = XmlUtil.getRootElement(doc, "benchmark");
    // Running total across the three passes; it stays 0 when the root is missing, which selects
    // the "Did nothing" log line.
    int numberOfRemovedElements = 0;
    if (root != null) {
      numberOfRemovedElements += handleTestInfo(root);
      numberOfRemovedElements += handleSets(root);
      numberOfRemovedElements += handleResults(root);
    }

    if (numberOfRemovedElements > 0) {
      log.debug("XML Quirk: <{}> removed <{}> elements", "results", numberOfRemovedElements);
    } else {
      log.debug("XML Quirk: <{}> - Did nothing", "results");
    }

  }

  /**
   * Removes workload_set children of test_info/workload_sets whose name attribute fails
   * isValidWorkloadSetName and returns how many went; returns 0 when test_info or workload_sets is
   * absent.
   */
  private int handleTestInfo(Element root) {
    List<Element> removableTestInfoElements = new ArrayList<>();
    int removedElements = 0;
    Element testInfo = XmlUtil.findSingleChildElement(root, "test_info");
    if (testInfo != null) {
      Element workloadSets = XmlUtil.findSingleChildElement(testInfo, "workload_sets");
      if (workloadSets != null) {
        List<Element> workloadSetList = XmlUtil.getElementChildren(workloadSets, "workload_set");
        for (Element workloadSet : workloadSetList) {
          String setName = workloadSet.getAttribute("name");
          if (!isValidWorkloadSetName(setName)) {
            removableTestInfoElements.add(workloadSet);
          }
        }
        for (Element workloadSet : removableTestInfoElements) {
          workloadSets.removeChild(workloadSet);
          removedElements++;
        }
      }
    }
    return removedElements;
  }

  /**
   * Applies the same name rule as handleTestInfo to sets/set, but reads the name from a child name
   * element; a set with no name child is always kept.
   */
  private int handleSets(Element root) {
    List<Element> removableTestInfoElements = new ArrayList<>();
    Element sets = XmlUtil.findSingleChildElement(root, "sets");
    int removedElements = 0;
    if (sets != null) {
      List<Element> setList = XmlUtil.getElementChildren(sets, "set");
      for (Element set : setList) {
        Element setNameElement = XmlUtil.findSingleChildElement(set, "name");
        if (setNameElement != null) {
          String setName = setNameElement.getTextContent();
          if (!isValidWorkloadSetName(setName)) {
            removableTestInfoElements.add(set);
          }
        }
      }
      for (Element set : removableTestInfoElements) {
        sets.removeChild(set);
        removedElements++;
      }
    }
    return removedElements;
  }

  /**
   * Only results whose name contains "Farandole" are candidates, and one is removed when
   * pass_index is "0" or the name also contains "111". Example: "Farandole111" with pass_index "1"
   * is removed by the second check, while "FarandoleX" with pass_index "2" stays.
   */
  private int handleResults(Element root) {
    List<Element> removableTestInfoElements = new ArrayList<>();
    Element results = XmlUtil.findSingleChildElement(root, "results");
    int removedElements = 0;
    if (results != null) {
      List<Element> resultList = XmlUtil.getElementChildren(results, "result");
      for (Element result : resultList) {
        String passIndex = result.getAttribute("pass_index");
        Element resultNameElement = XmlUtil.findSingleChildElement(result, "name");
        if (resultNameElement != null && resultNameElement.getTextContent().contains("Farandole")) {
          if (passIndex.equals("0")) {
            removableTestInfoElements.add(result);
            // Skips the second check so an element is never queued twice; removing it again would
            // fail because it would no longer be a child of results.
            continue;
          }
          if (!isValidResultTypeName(resultNameElement.getTextContent())) {
            removableTestInfoElements.add(result);
          }
        }
      }
      for (Element result : removableTestInfoElements) {
        results.removeChild(result);
        removedElements++;
      }
    }
    return removedElements;
  }

  /**
   * A name is invalid only when it contains "Farandole" and WorkloadSetTypeUtil resolves it to
   * UNKNOWN; names without that substring pass even if unmapped.
   */
  private boolean isValidWorkloadSetName(String setName) {
    if (setName.contains("Farandole")) {
      if (WorkloadSetTypeUtil.findByName(setName) == WorkloadSetTypeEnum.UNKNOWN) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false only when the name holds both "Farandole" and "111"; for example "Farandole111"
   * gives false and "Farandole" gives true.
   */
  private boolean isValidResultTypeName(String name) {
    if (!name.contains("Farandole") || !name.contains("111")) {
      return true;
    }
    return false;
  }

  /**
   * Left empty because this quirk uses nothing from the serializing context.
   */
  @Override
  public void setSerializingContext(SerializingContext ctx) {}
}
