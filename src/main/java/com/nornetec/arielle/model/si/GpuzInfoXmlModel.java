package com.nornetec.arielle.model.si;

import com.google.common.collect.ImmutableList;

/**
 * Graphics cards in GPU-Z info.
 */
public class GpuzInfoXmlModel {
    private final ImmutableList<GpuXmlModel> gpus;

    public GpuzInfoXmlModel() {
        this(ImmutableList.<GpuXmlModel>of());
    }

    public GpuzInfoXmlModel(ImmutableList<GpuXmlModel> gpus) {
        this.gpus = gpus;
    }

    public ImmutableList<GpuXmlModel> getGpus() {
        return gpus;
    }

    /**
     * An empty card when there is none.
     */
    public GpuXmlModel getFirstGpu() {
        return gpus.isEmpty() ? new GpuXmlModel() : gpus.get(0);
    }
}
