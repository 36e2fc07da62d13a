/*
 * Adds Jackson mix-ins for the XML export so that benchmark results and their device and system
 * data serialize in a reduced shape. Each mix-in lends its annotations to a target type:
 * @JsonValue makes FormattedNameValueUnit serialize as the string from getValue, and @JsonIgnore
 * drops the listed getters from the CPU, memory, mobile-system and system-info output. Jackson
 * never runs the mix-in bodies and reads only their method signatures and annotations. The
 * pairings take effect once the module is registered with a mapper.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.nornetec.arielle.benchmarkresult.BenchmarkResult;
import com.nornetec.arielle.model.device.DeviceClassifier;
import com.nornetec.arielle.model.device.DeviceIdentifier;
import com.nornetec.arielle.model.device.DeviceOs;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.systeminfo.BatteryData;
import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.MemoryData;
import com.nornetec.arielle.model.systeminfo.PowerSource;
import com.nornetec.arielle.model.systeminfo.SystemInfo;

class XmlExportJacksonModule extends SimpleModule {

    private static final long serialVersionUID = -7023933588524631363L;

    public XmlExportJacksonModule() {
        // The module is named after this class and reports version 1.0.0.
        super(
                XmlExportJacksonModule.class.getSimpleName(),
                new Version(1, 0, 0, "", "", ""));
    }

    @Override
    public void setupModule(SetupContext context) {
        // Each call pairs a target type with a class whose annotations Jackson applies as if they
        // were declared on the target. A getter is matched by name and signature, so a mix-in
        // method that is renamed or re-typed no longer affects the target.
        context.setMixInAnnotations(BenchmarkResult.class, XmlBenchmarkResultMixin.class);
        context.setMixInAnnotations(FormattedNameValueUnit.class, FormattedNameValueUnitMixin.class);

        context.setMixInAnnotations(CpuData.class, CpuDataMixin.class);
        context.setMixInAnnotations(MemoryData.class, MemoryDataMixin.class);
        context.setMixInAnnotations(MobileSystemInfo.class, MobileSystemInfoMixin.class);
        context.setMixInAnnotations(SystemInfo.class, SystemInfoMixin.class);
    }


    private static class FormattedNameValueUnitMixin extends FormattedNameValueUnit {

        @JsonValue
        @Override
        public String getValue() {
            return super.getValue();
        }
    }

    /**
     * Hides both timestamps, the battery data and the power source, and leaves the other
     * SystemInfo properties to serialize as usual.
     */
    private class SystemInfoMixin extends SystemInfo {

        @JsonIgnore
        @Override
        public long getUtcTimestampMs() {
            return super.getUtcTimestampMs();
        }

        @JsonIgnore
        @Override
        public long getRelativeTimestampNs() {
            return super.getRelativeTimestampNs();
        }

        @JsonIgnore
        @Override
        public BatteryData getBattery() {
            return super.getBattery();
        }

        @JsonIgnore
        @Override
        public PowerSource getPowerSource() {
            return super.getPowerSource();
        }
    }

    /**
     * Only getSystemData carries an annotation. The other three overrides exist because the
     * interface requires them, and since they have no annotation, those properties serialize as
     * they would by default.
     */
    private static class MobileSystemInfoMixin implements MobileSystemInfo {

        @Override
        public DeviceIdentifier getDeviceIdentifier() {
            return null;
        }

        @Override
        public DeviceClassifier getDeviceClassifier() {
            return null;
        }

        @Override
        public DeviceOs getDeviceOs() {
            return null;
        }

        @JsonIgnore
        @Override
        public SystemInfo getSystemData() {
            return null;
        }
    }

    /**
     * Leaves available RAM out of the memory output.
     */
    private class MemoryDataMixin extends MemoryData {

        @JsonIgnore
        @Override
        public int getAvailableRamMB() {
            return super.getAvailableRamMB();
        }
    }

    /**
     * Drops the frequency figures, the load percentage and the scaling governor from the CPU
     * output.
     */
    private class CpuDataMixin extends CpuData {

        @JsonIgnore
        @Override
        public double getAvgOfCoreFrequenciesMhz() {
            return super.getAvgOfCoreFrequenciesMhz();
        }

        @JsonIgnore
        @Override
        public int getMaximumFrequencyHz() {
            return super.getMaximumFrequencyHz();
        }

        @JsonIgnore
        @Override
        public int getMinimumFrequencyHz() {
            return super.getMinimumFrequencyHz();
        }

        @JsonIgnore
        @Override
        public int[] getCoreFrequenciesHz() {
            return super.getCoreFrequenciesHz();
        }

        @JsonIgnore
        @Override
        public long getLoadPercentage() {
            return super.getLoadPercentage();
        }

        @JsonIgnore
        @Override
        public String getScalingGovernor() {
            return super.getScalingGovernor();
        }
    }
}
