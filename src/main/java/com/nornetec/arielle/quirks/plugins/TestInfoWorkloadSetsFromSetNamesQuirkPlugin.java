/*
 * Derives workload set types from the sets element of a full benchmark document, applying the
 * PCMark 8 compute-mode preset, and records them as test_info selected workloads.
 * ensureEmptyTestInfo runs first whether or not sets exist. Without a sets element, that call is
 * the only step that can change the document.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.quirks.util.Pcm8QuirksUtil;
import com.nornetec.arielle.quirks.util.QuirksUtils;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig({Product.PCMARK_8, Product.DM_ANDROID})
public class TestInfoWorkloadSetsFromSetNamesQuirkPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(TestInfoWorkloadSetsFromSetNamesQuirkPlugin.class);

  @Override
  public void handleQuirk(Document document, Product product) {
    log.debug("XML Quirk: <{}>", "workload_sets");

    if (!XmlUtil.isRootElement(document, "benchmark")) {
      log.debug("XML Quirk: <{}>, not full xml, test info node not required", "workload_sets");
      return;
    }

    final Element benchmarkNode = XmlUtil.getRootElement(document, "benchmark");

    Element setsNode = XmlUtil.findSingleChildElement(benchmarkNode, "sets");

    boolean patched = QuirksUtils.ensureEmptyTestInfo(log, benchmarkNode);

    if (setsNode != null) {
      // The compute-mode preset is read from the benchmark node and passed into the mapping from
      // sets to workload set types.
      String computeModePreset = Pcm8QuirksUtil.getPcm8ComputeModePreset(benchmarkNode);
      ImmutableSet<WorkloadSetType> workloadSetTypes =
              QuirksUtils.getWorkloadSetTypesFromSets(setsNode, computeModePreset);

      if (QuirksUtils.patchTestInfoSelectedWorkloads(log, benchmarkNode, workloadSetTypes)) {
        patched = true;
      }
    }

    if (!patched) {
      log.debug("XML Quirk: <{}> - Did nothing", "workload_sets");
    }

  }

}
