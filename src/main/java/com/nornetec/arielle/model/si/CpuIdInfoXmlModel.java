/*
 * Gathers the CPUID parts of system info (motherboard, memory timings, SPD modules, processor
 * packages and load readings) into one immutable holder. The no-argument constructor builds every
 * part from its own empty default, so a default instance has no null parts. The count helpers add
 * up per-package counts over all processors.
 */
package com.nornetec.arielle.model.si;

import com.google.common.collect.ImmutableList;

/**
 * The CPUID section of system info.
 */
public class CpuIdInfoXmlModel {
    private final CpuIdMotherboardXmlModel motherboard;
    private final CpuIdMemoryXmlModel memory;
    private final CpuIdSpdInfoXmlModel spdInfo;
    private final ImmutableList<CpuIdProcessorXmlModel> processors;
    private final CpuIdLoadsListXmlModel loads;

    /**
     * The SPD part has no no-argument constructor, so it is built here around an empty module
     * list.
     */
    public CpuIdInfoXmlModel() {
        this(new CpuIdMotherboardXmlModel(), new CpuIdMemoryXmlModel(), new CpuIdSpdInfoXmlModel(ImmutableList.<CpuIdSpdModuleXmlModel>of()),
                ImmutableList.<CpuIdProcessorXmlModel>of(), new CpuIdLoadsListXmlModel());
    }

    public CpuIdInfoXmlModel(CpuIdMotherboardXmlModel motherboard, CpuIdMemoryXmlModel memory, CpuIdSpdInfoXmlModel spdInfo, ImmutableList<CpuIdProcessorXmlModel> processors, CpuIdLoadsListXmlModel loads) {
        this.motherboard = motherboard;
        this.memory = memory;
        this.spdInfo = spdInfo;
        this.processors = processors;
        this.loads = loads;
    }

    public CpuIdMotherboardXmlModel getMotherboard() {
        return motherboard;
    }

    public CpuIdMemoryXmlModel getMemory() {
        return memory;
    }

    public CpuIdSpdInfoXmlModel getSpdInfo() {
        return spdInfo;
    }

    public ImmutableList<CpuIdProcessorXmlModel> getProcessors() {
        return processors;
    }

    public CpuIdLoadsListXmlModel getLoads() {
        return loads;
    }

    /**
     * An empty processor when there is none.
     */
    public CpuIdProcessorXmlModel getFirstProcessor() {
        // Builds a new empty processor on each call when the list is empty, so callers cannot
        // compare the result by identity. The counts of that processor are zero.
        return processors.isEmpty() ? new CpuIdProcessorXmlModel() : processors.get(0);
    }

    /**
     * Adds up each package's coreCount, e.g. two packages of 8 cores give 16. With no processors
     * it gives 0.
     */
    public int getPhysicalCoreCount() {
        int count = 0;
        for (CpuIdProcessorXmlModel processor : processors) {
            count += processor.getCoreCount();
        }
        return count;
    }

    /**
     * Same as the physical count but adds threadCount, e.g. two 8-core packages with 16 threads
     * each give 32.
     */
    public int getLogicalCoreCount() {
        int count = 0;
        for (CpuIdProcessorXmlModel processor : processors) {
            count += processor.getThreadCount();
        }
        return count;
    }
}
