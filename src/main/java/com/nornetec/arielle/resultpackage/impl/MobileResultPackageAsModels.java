/*
 * Adapts an already built BenchmarkRunState to ResultPackageAsModels when no packaged files stand
 * behind it. Only the run state and its product carry data: system info, mobile system info and
 * raw monitoring models come back as null, and the source id is an empty string.
 */
package com.nornetec.arielle.resultpackage.impl;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.si.SystemInfoXmlModel;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.resultpackage.ResultPackageAsModels;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public class MobileResultPackageAsModels implements ResultPackageAsModels
{

    private final BenchmarkRunState bmRunState;
    
    public MobileResultPackageAsModels(BenchmarkRunState bmRunState)
    {
        // The run state must not be null, because getProduct and toString call methods on it.
        Preconditions.checkNotNull(bmRunState);
        this.bmRunState = bmRunState;
    }
    
    @Override
    public SystemInfoXmlModel getSystemInfoModel()
    {
        return null;
    }

    @Override
    public MobileSystemInfo getMobileSystemInfo()
    {
        return null;
    }

    @Override
    public BenchmarkRunState getBenchmarkRunState()
    {
        return bmRunState;
    }

    @Override
    public Product getProduct()
    {
        return bmRunState.getProduct();
    }

    @Override
    public String getSourceId()
    {
        return "";
    }

    @Override
    public ImmutableMap<String, ImmutableList<Double>> getRawMonitoringDataModel()
    {
        return null;
    }

    @Override
    public String toString()
    {
        return "BenchmarkRunState " + bmRunState.toString();
    }

    /**
     * Nothing is cached here, so there is nothing to evict.
     */
    @Override
    public void evictCaches()
    {
    }
    
}
