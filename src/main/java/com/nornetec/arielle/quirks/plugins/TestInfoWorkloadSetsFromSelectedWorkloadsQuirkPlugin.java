/*
 * Moves the legacy selected_workloads element out of application_info into test_info for full
 * benchmark documents. When that child exists, its workload sets are deserialized from
 * application_info and the child is removed. The resulting set, or an empty one, is passed to
 * QuirksUtils to fill the test_info selected workloads and the sets. Each helper call stands
 * before || patched, so all three always run and patched records whether any of them, or the
 * removal, changed something.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.quirks.util.QuirksUtils;
import com.nornetec.arielle.serialization.xml.impl.ApplicationInfoDeserializer;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig({Product.DM, Product.DM_ANDROID, Product.VRMARK, Product.PCMARK_10})
public class TestInfoWorkloadSetsFromSelectedWorkloadsQuirkPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(TestInfoWorkloadSetsFromSelectedWorkloadsQuirkPlugin.class);

  @Override
  public void handleQuirk(Document document, Product product) {
    if (!XmlUtil.isRootElement(document, "benchmark")) {
      log.debug("XML Quirk: <{}>, not full xml, test info node not required", "selected_workloads");
      return;
    } else {
      log.debug("XML Quirk: <{}>", "selected_workloads");
    }

    final Element benchmarkNode = XmlUtil.getRootElement(document, "benchmark");

    // Stays empty when there is no application_info or no selected_workloads, and the helpers
    // below still receive it.
    ImmutableSet<WorkloadSetType> selectedWorkloads = ImmutableSet.of();
    Element appInfoNode = XmlUtil.findSingleChildElement(benchmarkNode, "application_info");

    boolean patched = false;

    if(appInfoNode != null) {
      Element child = XmlUtil.findSingleChildElement(appInfoNode, "selected_workloads");
      if (child != null) {
        // The deserializer reads from appInfoNode, so it must run before the child is removed.
        ImmutableSet<WorkloadSetType> workloadSets =
                ApplicationInfoDeserializer.deserializeSelectedWorkloadSets(appInfoNode);

        appInfoNode.removeChild(child);
        selectedWorkloads = workloadSets;
        patched = true;

        log.debug("XML Quirk: Legacy app info <{}> with {} removed", "selected_workloads", workloadSets);
      }
    }

    patched = QuirksUtils.ensureEmptyTestInfo(log, benchmarkNode) || patched;

    patched = QuirksUtils.patchTestInfoSelectedWorkloads(log, benchmarkNode, selectedWorkloads) || patched;
    patched = QuirksUtils.patchSetsWithWorkloads(log, benchmarkNode, selectedWorkloads) || patched;

    if (!patched) {
      log.debug("XML Quirk: <{}> - Did nothing", "test_versions");
    }
  }

}
