/*
 * Rebuilds the overall results under /benchmark/results from per-workload results in a full
 * benchmark document. handleQuirk first restores recognised names of existing overall results and
 * then takes a snapshot of them by name. It then walks sets, workloads and each workload's single
 * result. For the primary value, and for each typed secondary value that TestDb recognises and the
 * snapshot lacks, it appends a new overall result. The whole pass is skipped in the CLIENT
 * serializing context when the application version is at or past 2.0.0. The counts returned by the
 * helpers are summed only for logging.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.quirks.SerializingContext;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.serialization.util.ResultXmlDomUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Generates missing overall results from the workload results.
 */
@QuirkConfig({Product.DM, Product.DM_ANDROID})
public class ResultsQuirkPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(ResultsQuirkPlugin.class);

  // Used only for key lookups. A name resolving to SkyDiverPhysicsP is neither renamed nor given
  // an overall result.
  private static final ImmutableMap<String, String> SETS_TO_SKIP
      = ImmutableMap.of("SkyDiverPhysicsP", "SkyDiverPhysicsP");

  // Threshold checked against application_version in handleQuirk; in the CLIENT context, documents
  // at or past it are left untouched.
  private static final Version UPPER_APPLICABLE_LIMIT = new Version("2.0.0");

  @Override
  public void handleQuirk(Document doc, Product product) {
    // Documents whose root is not benchmark are returned unchanged.
    if (!XmlUtil.isRootElement(doc, "benchmark")) {
      log.debug("XML Quirk: <{}>, not full xml, test info node not required", "test_versions");
      return;
    }

    log.debug("XML Quirk: <{}>", "results");
    int resultsAdded = 0;

    Element benchmarkNode = XmlUtil.getRootElement(doc, "benchmark");

    // <application_info>
    Version applicationVersion = new Version("0.0");

    // The version stays 0.0 unless exactly one application_version value is found.
    ImmutableList<Element> applicationVersionNodes = XmlUtil.findElementsXpath(doc,
        "/benchmark/application_info/info/name[text()=\"application_version\"]/../value");
    if (applicationVersionNodes.size() == 1) {
      applicationVersion = new Version(applicationVersionNodes.get(0).getTextContent());
    }

    // Outside the CLIENT context the adjustments always run, whatever the version.
    boolean skipAdjustmentsForServer
        = serializingContext == SerializingContext.CLIENT
        && applicationVersion.isGreaterThanOrEquals(UPPER_APPLICABLE_LIMIT);

    if (benchmarkNode != null && !skipAdjustmentsForServer) {
      // Restore the full names of remapped overall results and of those ending in the short
      // custom preset name.
      for (Element resultNode : XmlUtil.findElementsXpath(doc, "/benchmark/results/result")) {
        resultsAdded += patchSomeOverallResultNames(resultNode);
      }

      // Taken after the renames above and never refreshed when results are added, so it reflects
      // only the overall results that existed before the workload walk.
      ImmutableMap<String, Element> overallResults =
          ResultXmlDomUtil.getOverallResultElementsByName(doc);

      List<Element> sets = getSetNodes(benchmarkNode);
      if (sets != null) {
        for (Element set : sets) {
          List<Element> workloads = getWorkloadNodes(set);
          if (workloads == null) {
            continue;
          }
          for (Element workload : workloads) {
            String workloadName = XmlUtil.findSingleChildElement(workload, "name").getTextContent();
            // Workloads that have no results element, or that have other than exactly one result,
            // are skipped.
            Element workloadResult = getSingleResultNode(workload);
            if (workloadResult != null) {
              Element status = XmlUtil.findSingleChildElement(workloadResult, "status");
              String statusStr = status == null ? "" : status.getTextContent();
              if (statusStr.equals("")) {  // default to OK when no status is set
                statusStr = "OK";
              }
              resultsAdded += handlePrimaryResult(
                  doc, benchmarkNode, overallResults, workloadResult, workloadName, statusStr);
              resultsAdded += handleSecondaryResults(
                  doc, benchmarkNode, overallResults, workloadResult, statusStr);
            }
          }
        }
      }
    }

    if (resultsAdded > 0) {
      log.debug("XML Quirk: <{}> added <{}> results", "results", resultsAdded);
    } else {
      log.debug("XML Quirk: <{}> - Did nothing", "results");
    }
  }

  // Maps the name back through REVERSE_REMAPPED_NAMES, then replaces a trailing custom short
  // preset name with the full one. The name is written back only when TestDb recognises it.
  // Returns 1 when it is written, even if the text is unchanged, and 0 otherwise.
  private int patchSomeOverallResultNames(Element resultNode) {
    Element nameNode = XmlUtil.findSingleChildElement(resultNode, "name");
    if (nameNode != null) {
      String name = nameNode.getTextContent();

      name = WorkloadSetNames3dmWinNoPOrCQuirkPlugin.REVERSE_REMAPPED_NAMES.getOrDefault(name, name);

      if (!SETS_TO_SKIP.containsKey(name)) {
        if (name.endsWith(Preset.CUSTOM.getShortName())) {
          // Drops exactly one trailing character before appending the full custom preset name.
          name = name.substring(0, name.length() - 1) + Preset.CUSTOM.getName();
        }
        if (TestDb.findResultTypeByCamelCaseName(name) != UnknownResultType.UNKNOWN) {
          nameNode.setTextContent(name);
          return 1;
        }
      }
    }
    return 0;
  }

  // Parses primary_result as a double and derives the overall result name from the workload name
  // the same way patchSomeOverallResultNames does. Returns 1 when a new overall result is appended
  // and 0 otherwise.
  private int handlePrimaryResult(Document doc, Element benchmarkNode, ImmutableMap<String,
      Element> overallResults, Element workloadResult, String workloadName, String statusStr) {
    Element resultNode;
    int resultsAdded = 0;
    String handledWorkloadName = workloadName;
    resultNode = XmlUtil.findSingleChildElement(workloadResult, "primary_result");

    if (resultNode != null) {
      // <overall_results>
      double resultValue;
      try {
        resultValue = Double.parseDouble(resultNode.getTextContent());
      } catch (NumberFormatException e) {
        resultValue = 0d;
      }

      String remappedName =
          WorkloadSetNames3dmWinNoPOrCQuirkPlugin.REVERSE_REMAPPED_NAMES.get(workloadName);
      log.debug("XML Quirk: <{}> handling primary result (original name: {}, adjusted name: {})",
          "results", workloadName, remappedName);
      if (remappedName != null) {
        handledWorkloadName = remappedName;
      }

      // Skipped workloads return before any custom preset rewrite or result creation.
      if (SETS_TO_SKIP.containsKey(handledWorkloadName)) {
        return 0;
      }

      if (handledWorkloadName.endsWith(Preset.CUSTOM.getShortName())) {
        handledWorkloadName =
            handledWorkloadName.substring(0, handledWorkloadName.length() - 1) + Preset.CUSTOM
                .getName();
      }

      ResultType resultType = TestDb.findResultTypeByCamelCaseName(handledWorkloadName);
      log.debug("XML Quirk: <{}> handling primary result, result type deduced to: {}", "results",
          resultType);

      // add this result to <overall_results> only if it was not there and is valid
      if (resultType != UnknownResultType.UNKNOWN && !overallResults
          .containsKey(handledWorkloadName)) {
        addNewResultElement(doc, benchmarkNode, resultType, resultValue, statusStr);
        resultsAdded++;
      }
    }
    return resultsAdded;
  }

  // Looks up each secondary_result by its own result_type attribute, with no reverse remapping or
  // custom preset rewrite. A recognised type absent from the snapshot is appended with the
  // workload's status. Returns how many were appended.
  private int handleSecondaryResults(Document doc, Element benchmarkNode,
                                     ImmutableMap<String, Element> overallResults,
                                     Element workloadResult, String statusStr) {
    int resultsAdded;
    Element resultNode;
    resultNode = XmlUtil.findSingleChildElement(workloadResult, "secondary_results");

    resultsAdded = 0;
    // secondary results carry a result_type attribute; the missing overall results are
    // reconstructed from it
    if (resultNode != null) {
      List<Element> secondaryResultElements = XmlUtil
          .getElementChildren(resultNode, "secondary_result");

      if (secondaryResultElements != null) {
        for (Element secondaryResultElement : secondaryResultElements) {
          String resultTypeName = secondaryResultElement.getAttribute("result_type");
          double resultValue;
          try {
            resultValue = Double.parseDouble(secondaryResultElement.getTextContent());
          } catch (NumberFormatException e) {
            resultValue = 0d;
          }

          ResultType resultType = TestDb.findResultTypeByCamelCaseName(resultTypeName);
          if (resultType != UnknownResultType.UNKNOWN && !overallResults
              .containsKey(resultTypeName)) {
            resultsAdded++;
            addNewResultElement(doc, benchmarkNode, resultType, resultValue, statusStr);
          }
        }
      }
    }
    return resultsAdded;
  }

  // Returns null unless the workload has a results child holding exactly one result element.
  private Element getSingleResultNode(Element workload) {
    Element results = XmlUtil.findSingleChildElement(workload, "results");
    if (results != null) {
      List<Element> resultList = XmlUtil.getElementChildren(results, "result");
      if (resultList.size() == 1) {
        return resultList.get(0);
      }
    }
    return null;
  }

  // Returns null when there is no sets element, which handleQuirk treats as nothing to walk.
  private List<Element> getSetNodes(Element benchmarkNode) {
    Element sets = XmlUtil.findSingleChildElement(benchmarkNode, "sets");
    if (sets != null) {
      return XmlUtil.getElementChildren(sets, "set");
    } else {
      return null;
    }
  }

  // Returns null when the set has no workloads element, and handleQuirk then moves on to the next
  // set.
  private List<Element> getWorkloadNodes(Element set) {
    Element workloads = XmlUtil.findSingleChildElement(set, "workloads");
    if (workloads != null) {
      return XmlUtil.getElementChildren(workloads, "workload");
    } else {
      return null;
    }
  }

  // Creates the results container under benchmark on first use. It then appends a result with
  // name, status and value children in that order. The value uses Java's double string form, so 42
  // is written as 42.0 and 0 as 0.0.
  private void addNewResultElement(Document doc, Element benchmarkNode, ResultType resultType,
                                   double resultValue, String statusStr) {
    Element resultsNode = XmlUtil.findSingleChildElement(benchmarkNode, "results");
    if (resultsNode == null) {
      resultsNode = doc.createElement("results");
      benchmarkNode.appendChild(resultsNode);
    }
    Element newResult = doc.createElement("result");

    Element name = doc.createElement("name");
    name.setTextContent(resultType.getCamelCaseName());
    newResult.appendChild(name);

    Element status = doc.createElement("status");
    status.setTextContent(statusStr);
    newResult.appendChild(status);

    Element value = doc.createElement("value");
    value.setTextContent("" + resultValue);
    newResult.appendChild(value);

    resultsNode.appendChild(newResult);
  }
}
