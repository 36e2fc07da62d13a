/*
 * Gathers device information into one SystemInfo object that callers read and that refresh updates
 * in place. The constructor collects data that does not change once: software versions, CPU and
 * GPU details from CPUID, battery presence and, if enabled, the list of readable thermal zones.
 * refresh re-reads the changing data: core frequencies, load, memory, battery fields and zone
 * temperatures. resume and pause register and unregister CPUID's battery receiver, and the resumed
 * flag picks where battery level and power source come from. Without CPUID, or without a Soc, both
 * collection paths fall back to the sticky battery-changed intent.
 */
package com.nornetec.flamenco.controller.system;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.selvovo.cpuidsdk.CPUID;
import com.selvovo.cpuidsdk.CoreSet;
import com.selvovo.cpuidsdk.Soc;
import com.nornetec.arielle.model.systeminfo.BatteryData;
import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.GpuData;
import com.nornetec.arielle.model.systeminfo.MemoryData;
import com.nornetec.arielle.model.systeminfo.PowerSourceType;
import com.nornetec.arielle.model.systeminfo.SoftwareData;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.systeminfo.ThermalData;
import com.nornetec.arielle.util.StringUtils;
import com.nornetec.flamenco.util.SystemUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gathers system info data, using CPUID where available and Android API fallbacks otherwise.
 * <p>
 * Interface only provides resume, pause and refresh. Data is stored in a single
 * {@link SystemInfo} instance.
 */
public class SystemInfoServiceImpl implements SystemInfoService {
    private static final Logger logger = LoggerFactory.getLogger(SystemInfoServiceImpl.class);
    // For logging
    private static final long LOGGING_INTERVAL = TimeUnit.NANOSECONDS.convert(30, TimeUnit.SECONDS);
    /**
     * Also used as the index into systemInfo.getCpus(), which collectInvariantDataInternal fills
     * with exactly one element, so 0 is the only valid index there.
     */
    private static final int CPU_INDEX = 0; // For now we target only the first cpu.
    /**
     * Static, so it is shared by every instance. The CPUID-less varying path sets it back to null
     * after each use so the next refresh fetches a new intent; the invariant path leaves it set.
     */
    private static Intent batteryIntent;
    // There's no mapping of these thermal data files we can store beforehand so let's do it this way.
    private final List<ThermalZoneDataSource> thermalZoneDataSources = new ArrayList<>();
    // The data.
    private final SystemInfo systemInfo;
    /**
     * Null when CPUID could not be created; each use checks for null first.
     */
    private final CPUID cpuid;
    private final boolean collectThermalData;
    /**
     * True only between resume and pause. Decides whether refresh reads battery level and plug
     * state from CPUID fields or from the battery-changed intent.
     */
    private volatile boolean resumed;
    private final Context context;

    /**
     * Invariant data is collected here, so getSystemInfo already returns populated data before the
     * first refresh.
     */
    public SystemInfoServiceImpl(Context aContext, boolean collectThermalData) {
        this.context = aContext.getApplicationContext();
        this.collectThermalData = collectThermalData;
        cpuid = tryGetCpuid(context);
        systemInfo = new SystemInfo();
        collectInvariantData();
    }

    /**
     * Returns null only if getInstance fails. If init fails, the created but uninitialised
     * instance is still returned. Catching Throwable also covers Errors, not only Exceptions.
     */
    private static CPUID tryGetCpuid(Context context) {
        CPUID cpuid = null;
        try {
            logger.info("creating CPUID, {}", Thread.currentThread().getId());
            cpuid = CPUID.getInstance();
        } catch (Throwable e) {
            logger.error("creating CPUID failed.", e);
        }

        if (cpuid != null) {
            try {
                logger.info("initializing CPUID, {}", Thread.currentThread().getId());
                cpuid.init(context);
            } catch (Throwable e) {
                logger.error("initializing CPUID failed.", e);
            }
        }

        return cpuid;
    }

    /**
     * Sets up the dynamic and changing data collection, which is then read by refresh. For example
     * battery data.
     */
    @Override
    public synchronized void resume() {
        // The guard makes repeated resume calls harmless, so the receiver is never registered
        // twice.
        if (resumed) {
            logger.info("resume: resumed already");
            return;
        }
        // The flag is set before registering, so it stays true even if registration throws.
        resumed = true;

        try {
            if (null != cpuid) {
                logger.info("resume: registering CPUID battery receiver");
                context.registerReceiver(cpuid.batteryInfoReceiver,
                                         new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        } catch (Throwable e) {
            logger.error("Registering CPUID battery receiver failed", e);
        }
    }

    @Override
    public synchronized void pause() {
        // Android throws when unregistering a receiver that is not registered, and this guard
        // keeps pause from reaching that call twice.
        if (!resumed) {
            logger.info("pause: already paused");
            return;
        }
        resumed = false;

        try {
            if (null != cpuid) {
                logger.info("pause: Unregistering CPUID battery receiver");
                context.unregisterReceiver(cpuid.batteryInfoReceiver);
            }
        } catch (Throwable e) {
            logger.error("Uregistering CPUID battery receiver failed", e);
        }
    }

    @Override
    public SystemInfo getSystemInfo() {
        // Not synchronized: returns the live instance, whose fields a concurrent refresh may be
        // changing.
        return systemInfo;
    }

    @Override
    public synchronized SystemInfo refresh() {
        // Updates the same instance that getSystemInfo returns and hands it back.
        collectVaryingData();
        return systemInfo;
    }

    private void collectInvariantData() {
        // Read before collection so registerCollect can compare it with the timestamp that
        // collection updates.
        long timestamp = systemInfo.getRelativeTimestampNs();
        try {
            collectInvariantDataInternal();
            if(collectThermalData) {
                initThermalSources();
            }
        }
        catch (Exception e) {
            logger.warn("collectInvariantData failed", e);
        }

        // Runs even if collection threw part way through.
        registerCollect(timestamp, false);
    }

    /**
     * Scans /sys/class/thermal and keeps only zones that have a readable type and temp file, an
     * index, a positive temperature and a non-empty type.
     */
    private void initThermalSources(){
        thermalZoneDataSources.clear();
        File thermalZonesRoot = new File("/sys/class/thermal");

        // Takes the first run of digits that ends at a word boundary in the directory name, e.g.
        // "thermal_zone12" gives index 12.
        Pattern zoneExtractor = Pattern.compile("(\\d+\\b)");
        File tempFile, typeFile;
        String zoneType;
        Integer index;

        if (thermalZonesRoot.exists() && thermalZonesRoot.canRead()) {
            for (File zoneRoot : thermalZonesRoot.listFiles(File::canRead)) {
                typeFile = new File(zoneRoot, "type");
                tempFile = new File(zoneRoot, "temp");

                // Both files are needed: type for the label and temp for every later reading.
                if (!typeFile.canRead() || !tempFile.canRead()) {
                    continue;
                }

                try {

                    Matcher matcher = zoneExtractor.matcher(zoneRoot.getName());
                    // -1 marks a name with no digits; such zones are skipped because they cannot
                    // be ordered.
                    index = -1;

                    if (matcher.find()) {
                        index = Integer.valueOf(matcher.group(1));
                    }

                    if (index < 0) {
                        continue;  //can't sort so skip
                    }

                    // A temp value that cannot be parsed throws, lands in the catch below and is
                    // logged as an index failure.
                    if (Float.valueOf(Files.readFirstLine(tempFile, StandardCharsets.UTF_8)) <= 0) {
                        continue;  //invalid reading so skip
                    }

                    zoneType = Files.readFirstLine(typeFile, StandardCharsets.UTF_8);
                    if(StringUtils.isEmptyOrNull(zoneType)) {
                        continue;  //unreported name so skip
                    }

                    // A zone of type "cpu" is labelled "thermal_zone_cpu".
                    zoneType =  "thermal_zone_" + zoneType;

                    final ThermalZoneDataSource zoneDescriptor = new ThermalZoneDataSource(zoneRoot,
                            index,
                            zoneType);
                    thermalZoneDataSources.add(zoneDescriptor);
                } catch (Exception e) {
                    logger.warn("Cannot read index for thermal zone: " + zoneRoot.getPath());
                }
            }
        }
        //Sort by thermal zone index, because we don't want subsequent fetches for a different
        //measurement to mess with our indexes
        Collections.sort(thermalZoneDataSources, (lhs, rhs) -> lhs.index - rhs.index);
    }

    private void collectVaryingData() {
        long timestamp = systemInfo.getRelativeTimestampNs();
        try {
            collectVaryingDataInternal();
            // Skipped entirely when thermal collection is disabled or no zone passed the checks.
            if(collectThermalData && thermalZoneDataSources.size() > 0){
                collectThermalSources();
            }
        }
        catch (Exception e) {
            logger.warn("collectVaryingData failed", e);
        }
        registerCollect(timestamp, true);
    }

    private void collectThermalSources() {
        double temperature;

        List<ThermalData> thermalData = new ArrayList<>();

        for (ThermalZoneDataSource fileDescriptor : thermalZoneDataSources) {
            try {
                temperature = Double.valueOf(Files.readFirstLine(fileDescriptor.tempFile, StandardCharsets.UTF_8));

                // Values above 1000 are taken as millidegrees: 45000 becomes 45.0, while 45 stays
                // 45.
                if (temperature > 1000) {
                    temperature = temperature / 1000;
                }

                thermalData.add(new ThermalData(fileDescriptor.thermalZoneType, temperature));
            } catch (Exception e) {
                logger.warn("Cannot read temperature for thermal zone: " + fileDescriptor.tempFile.getPath());
            }
        }

        // The whole list is replaced on each refresh. Zones whose read failed are left out, so it
        // can be shorter than thermalZoneDataSources.
        systemInfo.setThermalData(thermalData);
    }

    /**
     * Logs only when the relative timestamp after collection is more than LOGGING_INTERVAL (30 s
     * in nanoseconds) past the one read before it.
     */
    private void registerCollect(long timestamp, boolean dynamicCollection) {
        // Log at most once per logging interval.
        if (timestamp + LOGGING_INTERVAL <
            systemInfo.getRelativeTimestampNs()) {
            logger.info("collect done, type:{}, bat level:{}, power src:{}",
                        dynamicCollection ? "varying" : "invariant",
                        systemInfo.getBattery().getLevel(),
                        systemInfo.getPowerSource().getType());
        }
    }

    private void collectInvariantDataInternal() {
        // Timestamps are updated first so the collected values belong to the new timestamp.
        systemInfo.updateTimestamps();

        SoftwareData softwareData = new SoftwareData();
        softwareData.setOsVersion(Build.VERSION.RELEASE);
        softwareData.setKernelArchitecture(System.getProperty("os.arch"));
        softwareData.setKernelVersion(System.getProperty("os.version") +
                                      " (" + Build.VERSION.INCREMENTAL + ")");
        systemInfo.setSoftware(softwareData);

        // Without CPUID, only software data and battery presence are set here, and no CPU or GPU
        // list is stored.
        if (cpuid == null) {
            logger.debug("No cpuid. Collecting system info incomplete.");
            updateBatteryIntent();
            systemInfo.getBattery().setPresent(batteryIntent.getBooleanExtra(
                    BatteryManager.EXTRA_PRESENT,
                    false));
            return;
        }
        systemInfo.getBattery().setPresent(cpuid.batteryinfos.m_bPresent);

        final CpuData cpu = new CpuData();
        // This single element is what collectVaryingDataInternal later fetches at CPU_INDEX.
        systemInfo.setCpus(ImmutableList.of(cpu));

        Soc soc = cpuid.socinfos.GetSoc(CPU_INDEX);
        int max = cpuid.socinfos.getCPUMaxFrequency(CPU_INDEX);

        // Values of zero or less are treated as unknown and left unset; the same holds for the
        // process and minimum-frequency checks below.
        if(max > 0) {
            cpu.setMaxClockFrequencyHz(max);
            cpu.setMaximumFrequencyHz(max);
        }

        String cpuModel = soc != null ? soc.m_szName : null;
        if (!StringUtils.isEmptyOrNull(cpuModel)) {
            cpu.setModel(cpuModel);
        }

        final String subModel = soc != null ? soc.m_szSubModel : null;
        if (!StringUtils.isEmptyOrNull(subModel)) {
            cpu.setSubModel(subModel);
        }

        final String arch = soc != null ? soc.m_szArchitecture : null;
        if (!StringUtils.isEmptyOrNull(arch)) {
            cpu.setArchitecture(arch);
        }

        // Sizes the per-core frequency array, zero-filled, to the number of cores CPUID reports.
        // collectVaryingDataInternal fills it on each refresh.
        int coreCount = soc != null ? soc.m_iCoreFrequency.length : 0;
        if (coreCount > 0) {
            cpu.setCoreFrequenciesHz(new int[coreCount]);
        }

        // Only the first cluster's revision is recorded.
        CoreSet cpuCluster = soc != null ? soc.m_Clusters[CPU_INDEX] : null;

        final String rev = cpuCluster != null ? cpuCluster.m_szRevision : null;
        if(!StringUtils.isEmptyOrNull(rev)) {
            cpu.setRevision(rev);
        }

        int process = soc != null ? soc.m_iProcess : 0;
        if(process > 0) {
            cpu.setManufacturingProcessNm(process);
        }

        int min = cpuid.socinfos.getCPUMinFrequency(CPU_INDEX);
        if(min > 0) {
            cpu.setMinimumFrequencyHz(min);
        }

        final GpuData gpu = new GpuData();
        systemInfo.setGpus(ImmutableList.of(gpu));

        final String vendor = soc != null ? soc.m_szGPUVendor : null;
        if (!StringUtils.isEmptyOrNull(vendor)) {
            gpu.setVendor(vendor);
        }

        final String renderer = soc != null ? soc.m_szGPURenderer : null;
        if (!StringUtils.isEmptyOrNull(renderer)) {
            gpu.setRenderer(renderer);
        }

        cpu.setScalingGovernor(cpuid.socinfos.GetScalingGovernor());
    }

    private void collectVaryingDataInternal()  {
        systemInfo.updateTimestamps();
        if (cpuid != null) {
            Soc soc = cpuid.socinfos.GetSoc(CPU_INDEX);
            if (soc != null) {
                // CPUID is refreshed before any frequency, load, memory or battery field below is
                // read.
                cpuid.refresh();

                CpuData cpu = systemInfo.getCpus().get(CPU_INDEX);
                long totalCoreFreq = 0;

                for (int idx = 0; idx < soc.m_iCoreFrequency.length; idx++) {
                    final int freq = soc.m_iCoreFrequency[idx];
                    cpu.setCoreFrequency(idx, freq);
                    totalCoreFreq += freq;
                }

                // Uses integer division of the total by the core count, then converts Hz to MHz.
                // For example, cores at 1.8, 1.8, 1.0 and 1.0 GHz sum to 5,600,000,000, divide to
                // 1,400,000,000 and give 1400.0. An empty array makes the division throw;
                // collectVaryingData catches and logs that, and the remaining fields stay
                // unchanged.
                cpu.setAvgOfCoreFrequenciesMhz(
                        ((double) (totalCoreFreq / soc.m_iCoreFrequency.length)) / 1000000.0);

                if (cpuid.socinfos.m_CPULoad != null) {
                    cpu.setLoadPercentage(cpuid.socinfos.m_CPULoad.m_lUsage);
                }

                MemoryData memory = systemInfo.getMemory();
                memory.setTotalRamMB(cpuid.getTotalRAM());
                memory.setAvailableRamMB(cpuid.getAvailableRAM(context));

                BatteryData battery = systemInfo.getBattery();

                if (cpuid.batteryinfos.m_iVoltage > 0) {
                    battery.setVoltage(cpuid.batteryinfos.m_iVoltage);
                }

                // While paused, the receiver registered in resume is inactive, so level and power
                // source come from the battery-changed intent through SystemUtils instead of CPUID
                // fields.
                if (!resumed) {
                    SystemUtils.updateSiFromBatteryChangedIntent(context, systemInfo);
                } else {
                    if (cpuid.batteryinfos.m_iLevel > 0) {
                        battery.setLevel(cpuid.batteryinfos.m_iLevel);
                    }

                    // A negative plug value leaves the power source unchanged.
                    if (cpuid.batteryinfos.m_iPlugged >= 0) {
                        PowerSourceType sourceType = PowerSourceType
                                .fromAndroidPluggedId(cpuid.batteryinfos.m_iPlugged);
                        systemInfo.getPowerSource().setType(sourceType);
                        systemInfo.getPowerSource().setMaxDetectedType(sourceType);
                    }
                }
                if (cpuid.batteryinfos.m_iHealth > 0) {
                    battery.setHealth(cpuid.batteryinfos.szGetHealthStatus());
                }
                if (cpuid.batteryinfos.m_iStatus > 0) {
                    battery.setStatus(cpuid.batteryinfos.szGetChargeStatus());
                }
                // Only zero is skipped, so temperatures below zero are still recorded.
                if (cpuid.batteryinfos.m_iTemperature != 0) {
                    battery.setTemperature(cpuid.batteryinfos.m_iTemperature);
                }
                if (cpuid.batteryinfos.m_iScale > 0) {
                    battery.setScale(cpuid.batteryinfos.m_iScale);
                }

                // The return skips the intent-based fallback below.
                return;
            }
        }

        // Reached when CPUID is missing or has no Soc at CPU_INDEX.
        logger.debug("No cpuid. Refreshing system info incomplete.");
        updateBatteryIntent();
        final BatteryData battery = systemInfo.getBattery();
        battery.setPresent(batteryIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false));

        // Fall back to the sticky battery changed intent
        final int level = getPercentageLevelFromBatteryIntent(batteryIntent);
        // A level of 0 here can also mean the intent lacked a level or a scale.
        logger.trace("Non cpuid battery status code got level: {}%", level);
        battery.setLevel(level);

        final PowerSourceType sourceType = getPowerSourceFromBatteryIntent();
        systemInfo.getPowerSource().setType(sourceType);
        systemInfo.getPowerSource().setMaxDetectedType(sourceType);
        // Clearing the cached intent forces updateBatteryIntent to store the next intent
        // unconditionally.
        batteryIntent = null;
    }

    private PowerSourceType getPowerSourceFromBatteryIntent() {
        return PowerSourceType
                .fromAndroidPluggedId(batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
    }

    /**
     * With a null receiver, registerReceiver returns the current sticky intent without registering
     * anything. A new intent replaces the cached one only when none is cached or its level is
     * positive, so a reading without a level does not overwrite a usable one.
     */
    private void updateBatteryIntent() {
        final Intent battery = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null ||
                getPercentageLevelFromBatteryIntent(battery) > 0) {
            batteryIntent = battery;
        }
    }

    private int getPercentageLevelFromBatteryIntent(final Intent intent) {
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Level 57 with scale 100 gives 57, level 3 with scale 4 gives 75, and a missing level or
        // scale gives 0.
        return (level >= 0 && scale > 0) ? Math.round((float)level / (float)scale  * 100)  : 0;
    }
}
