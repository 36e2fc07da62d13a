package com.nornetec.arielle.model.si;

import com.google.common.collect.ImmutableList;

/**
 * SPD data of the memory modules in CPUID info.
 */
public class CpuIdSpdInfoXmlModel {
    private final ImmutableList<CpuIdSpdModuleXmlModel> spdModules;

    public CpuIdSpdInfoXmlModel(ImmutableList<CpuIdSpdModuleXmlModel> spdModules) {
        this.spdModules = spdModules;
    }

    public ImmutableList<CpuIdSpdModuleXmlModel> getSpdModules() {
        return spdModules;
    }
}
