package com.nornetec.arielle.serialization.xml.impl;

import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableSet;

import org.w3c.dom.Element;

/**
 * Reads the legacy parts of application_info that quirks move elsewhere.
 */
public final class ApplicationInfoDeserializer {

  private ApplicationInfoDeserializer() {}

  /**
   * The workload sets named by &lt;selected_workloads&gt;&lt;selected_workload name="..."/&gt;; empty when
   * there is no such element.
   */
  public static ImmutableSet<WorkloadSetType> deserializeSelectedWorkloadSets(Element applicationInfo) {
    ImmutableSet.Builder<WorkloadSetType> workloadSets = ImmutableSet.builder();
    Element selectedWorkloads = XmlUtil.findSingleChildElement(applicationInfo, "selected_workloads");
    if (selectedWorkloads != null) {
      for (Element selected : XmlUtil.getElementChildren(selectedWorkloads, "selected_workload")) {
        workloadSets.add(WorkloadSetTypeUtil.getByName(selected.getAttribute("name")));
      }
    }
    return workloadSets.build();
  }
}
