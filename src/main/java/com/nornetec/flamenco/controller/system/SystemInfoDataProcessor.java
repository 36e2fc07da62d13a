/*
 * Acts as the processor for a DataBuffer of SystemInfo records. Each add feeds one record's CPU,
 * core, battery and thermal values into collectors keyed by CPU index, core index and thermal
 * type. Collectors are created the first time an index or type appears. process builds an averaged
 * HiLoSystemInfo from the collectors and attaches separate high and low SystemInfos, and clear
 * drops every collector so the next batch starts empty.
 */
package com.nornetec.flamenco.controller.system;

import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.systeminfo.ThermalData;
import com.nornetec.flamenco.controller.system.HiLoSystemInfo.HiloCollector;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Aggregates buffered system infos into a {@link HiLoSystemInfo}: the average of each value, and
 * as high and low the highest and lowest CPU load and frequency of each CPU.
 */
public class SystemInfoDataProcessor implements DataBuffer.Processor<SystemInfo> {

    /**
     * cpuLoads, cpuFrequencies and coreFrequencies are parallel lists indexed by CPU position, and
     * add always grows all three together.
     */
    private final List<HiloCollector> cpuLoads = new ArrayList<>();
    private final List<HiloCollector> cpuFrequencies = new ArrayList<>();
    private final List<List<HiloCollector>> coreFrequencies = new ArrayList<>();
    /**
     * A LinkedHashMap keeps thermal types in the order they were first seen, so the thermal list
     * built in process follows that order.
     */
    private final Map<String, HiloCollector> temperatures = new LinkedHashMap<>();
    private HiloCollector batteryLevel = new HiloCollector();
    private HiloCollector batteryTemperature = new HiloCollector();

    @Override
    public void add(SystemInfo record) {
        ImmutableList<CpuData> cpus = record.getCpus();
        for (int i = 0; i < cpus.size(); i++) {
            CpuData cpu = cpus.get(i);
            // A record with more CPUs than any earlier record adds collectors, and a record with
            // fewer feeds only the first ones. For example, records with 2 and then 4 CPUs leave 4
            // collectors, and CPUs 2 and 3 hold values from the second record only.
            if (cpuLoads.size() <= i) {
                cpuLoads.add(new HiloCollector());
                cpuFrequencies.add(new HiloCollector());
                coreFrequencies.add(new ArrayList<>());
            }
            cpuLoads.get(i).collect(cpu.getLoadPercentage());
            cpuFrequencies.get(i).collect(cpu.getAvgOfCoreFrequenciesMhz());
            int[] frequencies = cpu.getCoreFrequenciesHz();
            List<HiloCollector> cores = coreFrequencies.get(i);
            // A CPU with no core frequency array adds nothing to its core collectors.
            for (int j = 0; frequencies != null && j < frequencies.length; j++) {
                if (cores.size() <= j) {
                    cores.add(new HiloCollector());
                }
                cores.get(j).collect(frequencies[j]);
            }
        }
        batteryLevel.collect(record.getBattery().getLevel());
        batteryTemperature.collect(record.getBattery().getTemperature());
        for (ThermalData thermal : record.getThermalData()) {
            // Zones that share a type share one collector, so their temperatures are merged.
            HiloCollector collector = temperatures.get(thermal.getType());
            if (collector == null) {
                collector = new HiloCollector();
                temperatures.put(thermal.getType(), collector);
            }
            collector.collect(thermal.getTemperature());
        }
    }

    @Override
    public SystemInfo process() {
        HiLoSystemInfo average = new HiLoSystemInfo();
        SystemInfo high = new SystemInfo();
        SystemInfo low = new SystemInfo();
        ImmutableList.Builder<CpuData> averageCpus = ImmutableList.builder();
        ImmutableList.Builder<CpuData> highCpus = ImmutableList.builder();
        ImmutableList.Builder<CpuData> lowCpus = ImmutableList.builder();
        // cpuFrequencies always has the same size as cpuLoads, so the same index is valid for
        // both.
        for (int i = 0; i < cpuLoads.size(); i++) {
            HiloCollector load = cpuLoads.get(i);
            HiloCollector frequency = cpuFrequencies.get(i);
            averageCpus.add(cpu(load.getRoundedAverage(), frequency.getAverage()));
            highCpus.add(cpu(load.getRoundedHighestValue(), frequency.getHighestValue()));
            lowCpus.add(cpu(load.getRoundedLowestValue(), frequency.getLowestValue()));
        }
        average.setCpus(averageCpus.build());
        high.setCpus(highCpus.build());
        low.setCpus(lowCpus.build());

        // Core frequencies are set only on the average CPUs, and the high and low CPUs carry none.
        for (int i = 0; i < coreFrequencies.size(); i++) {
            List<HiloCollector> cores = coreFrequencies.get(i);
            int[] frequencies = new int[cores.size()];
            for (int j = 0; j < frequencies.length; j++) {
                frequencies[j] = (int) cores.get(j).getRoundedAverage();
            }
            // Index i is always valid here, because coreFrequencies grows together with cpuLoads,
            // which sized averageCpus.
            average.getCpus().get(i).setCoreFrequenciesHz(frequencies);
        }

        // Battery level and temperature are collected in the same add, so checking one collector
        // covers both.
        if (batteryLevel.hasItems()) {
            average.getBattery().setLevel((int) batteryLevel.getRoundedAverage());
            average.getBattery().setTemperature((int) batteryTemperature.getRoundedAverage());
        }
        List<ThermalData> thermalData = new ArrayList<>();
        for (Map.Entry<String, HiloCollector> entry : temperatures.entrySet()) {
            thermalData.add(new ThermalData(entry.getKey(), entry.getValue().getAverage()));
        }
        average.setThermalData(thermalData);
        average.setHigh(high);
        average.setLow(low);
        return average;
    }

    @Override
    public void clear() {
        cpuLoads.clear();
        cpuFrequencies.clear();
        coreFrequencies.clear();
        temperatures.clear();
        // Replaced with new collectors instead of being reset, so no value carries over into the
        // next batch.
        batteryLevel = new HiloCollector();
        batteryTemperature = new HiloCollector();
    }

    /**
     * Only load and average frequency are set. All other CpuData fields keep their defaults.
     */
    private static CpuData cpu(long loadPercentage, double frequencyMhz) {
        CpuData cpu = new CpuData();
        cpu.setLoadPercentage(loadPercentage);
        cpu.setAvgOfCoreFrequenciesMhz(frequencyMhz);
        return cpu;
    }
}
