/*
 * For Product.DM_ANDROID, this quirk removes from benchmark/sets every set whose name does not
 * match a workload set listed in application_info/selected_workloads. The selected sets come from
 * ApplicationInfoDeserializer, and a set matches when some WorkloadSetType's getName() equals its
 * name text exactly. Nothing is removed when the root is not benchmark, or when selected_workloads
 * or sets is absent.
 */
package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;
import com.nornetec.arielle.serialization.xml.impl.ApplicationInfoDeserializer;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@QuirkConfig(Product.DM_ANDROID)
public class RemoveNotSelectedWorkloadSetsIosQuirkPlugin extends AbstractQuirkPlugin {

  private static final Logger log = LoggerFactory.getLogger(TestInfoWorkloadSetsFromSelectedWorkloadsQuirkPlugin.class);

  @Override
  public void handleQuirk(Document doc, Product product) {
    if (!XmlUtil.isRootElement(doc, "benchmark")) {
      log.debug("XML Quirk: <{}>, not full xml, test info node not required", "selected_workloads");
      return;
    }

    log.debug("XML Quirk: <{}>", "sets");
    Element rootElement = XmlUtil.getRootElement(doc, "benchmark");
    Element applicationInfo = XmlUtil.findSingleChildElement(rootElement, "application_info");

    if (applicationInfo != null && XmlUtil.findSingleChildElement(applicationInfo, "selected_workloads") != null) {
      ImmutableSet<WorkloadSetType> selectedWorkloadSets =  ApplicationInfoDeserializer.deserializeSelectedWorkloadSets(applicationInfo);

      Element sets = XmlUtil.findSingleChildElement(rootElement, "sets");
      int removedElements = 0;
      if (sets != null) {
        // Holds the sets to remove, whatever its name says; they are detached only after the scan
        // so the list being iterated is not changed under it.
        List<Element> validSetList = new ArrayList<>();
          List<Element> setList = XmlUtil.getElementChildren(sets, "set");
          for (Element setElement : setList) {
            String setName = XmlUtil.findSingleChildElement(setElement, "name").getTextContent();
            boolean isValid = false;
            // Linear scan over the selected types. For example, with selected sets A and B, a set
            // named C is queued for removal while A stays; an empty selection removes every set.
            for (WorkloadSetType validWorkloadSet : selectedWorkloadSets) {
              if (validWorkloadSet.getName().equals(setName)) {
                isValid = true;
              }
            }
            if (!isValid) {
              validSetList.add(setElement);
            }
          }
          for (Element workloadSet : validSetList) {
            sets.removeChild(workloadSet);
            removedElements++;
          }
      }
      log.debug("XML Quirk: <{}> removed <{}> sets", "sets", removedElements);
    } else {
      log.debug("XML Quirk: <{}> - Did nothing", "test_versions");
    }
  }
}
