/*
 * Builds a BenchmarkResult from a parsed result package. For PC results it turns the system-info
 * XML model into labelled name/value lists for GPUs, CPUs, memory and the OS, while a mobile
 * result simply carries its mobile system info over. It then reads the benchmark run state to set
 * the header, overall score, per-pass formatted scores filtered by the config, result details,
 * settings and OpenCL device rows. extractBenchmarkResult is the entry point, and the private
 * helpers render a memory module line, count logical processors and look up OpenCL device names
 * per workload set. Every list and map is built with Guava immutable builders, so entries keep
 * their insertion order.
 */
package com.nornetec.arielle.benchmarkresult.impl;

import com.nornetec.arielle.benchmarkresult.BenchmarkResult;
import com.nornetec.arielle.benchmarkresult.BenchmarkResultService;
import com.nornetec.arielle.model.ApplicationInfo;
import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.BenchmarkTestInfoItem;
import com.nornetec.arielle.model.InfoItem;
import com.nornetec.arielle.model.PassResultTypeKeyImpl;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadSet;
import com.nornetec.arielle.model.device.MobileSystemInfo;
import com.nornetec.arielle.model.scores.Score;
import com.nornetec.arielle.model.si.CoreXmlModel;
import com.nornetec.arielle.model.si.CpuIdInfoXmlModel;
import com.nornetec.arielle.model.si.CpuIdMotherboardXmlModel;
import com.nornetec.arielle.model.si.CpuIdProcessorXmlModel;
import com.nornetec.arielle.model.si.CpuIdSpdModuleXmlModel;
import com.nornetec.arielle.model.si.GpuXmlModel;
import com.nornetec.arielle.model.si.GpuzInfoXmlModel;
import com.nornetec.arielle.model.si.OperatingSystemInfoXmlModel;
import com.nornetec.arielle.model.si.SystemInfoXmlModel;
import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultLevelType;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.internal.ResultValueFormatter;
import com.nornetec.arielle.model.types.internal.SimpleDecimalFormatter;
import com.nornetec.arielle.model.types.internal.Unit;
import com.nornetec.arielle.resultpackage.ResultPackageAsModels;
import com.nornetec.arielle.util.DateUtils;
import com.nornetec.arielle.util.StringUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields; the only state is the static logger and the shared five-decimal
 * formatter.
 */
public class BenchmarkResultServiceImpl implements BenchmarkResultService {

    private static final Logger log = LoggerFactory.getLogger(ExportServiceImpl.class);
    /**
     * Unitless formatter with five decimals, used only for custom scores that have no ResultType
     * and therefore no formatter of their own.
     */
    private static final SimpleDecimalFormatter simple5DecimalFormatter = new SimpleDecimalFormatter(
            Unit.UNITLESS, 5);

    /**
     * Fills a fresh BenchmarkResultImpl in a fixed order: source id, then system info, then header
     * and overall score, name and description, scores for every pass, result details, settings and
     * OpenCL devices. The run state is dereferenced without a null check, so the package must
     * carry one.
     */
    @Override
    public BenchmarkResult extractBenchmarkResult(ResultPackageAsModels resultPackage,
            BenchmarkResultConfig config) {
        SystemInfoXmlModel systemInfoModel = resultPackage.getSystemInfoModel();
        MobileSystemInfo mobileSystemInfo = resultPackage.getMobileSystemInfo();
        BenchmarkRunState benchmarkRunState = resultPackage.getBenchmarkRunState();
        BenchmarkResultImpl benchmarkResult = new BenchmarkResultImpl();
        benchmarkResult.setSourceId(resultPackage.getSourceId());

        String motherboardName;
        // Mobile info takes precedence when both models are present. When both are null neither
        // branch runs, so title, GPU, CPU and the info lists stay unset on the result.
        if (mobileSystemInfo != null) {
            // Mobile result
            benchmarkResult.setMobileSystemInfo(mobileSystemInfo);
        } else if (systemInfoModel != null) {
            // PC result
            SystemInfo systemInfo = new SystemInfo();
            benchmarkResult.setSystemInfo(systemInfo);

            GpuzInfoXmlModel gpuInfo = systemInfoModel.getGpuZInfo();
            // Only the first GPU's card name goes into the title and the gpu field; the per-GPU
            // rows built below cover every GPU.
            String gpuName = gpuInfo.getFirstGpu().getCardName();


            CpuIdInfoXmlModel cpuInfo = systemInfoModel.getCpuIdInfo();
            CpuIdProcessorXmlModel processor = cpuInfo.getFirstProcessor();
            String cpuName = processor.getProcessorSpecification();

            CpuIdMotherboardXmlModel motherboard = cpuInfo.getMotherboard();
            motherboardName = motherboard.getMainboardVendor() + " " + motherboard
                    .getMainboardModel();

            // Example: card X, CPU Y and motherboard "V M" give "X video card benchmark result -
            // Y,V M", with no space after the comma.
            benchmarkResult.setTitle(
                    gpuName + " video card benchmark result - " + cpuName + "," + motherboardName);
            systemInfo.setCpuLogicalCoreCount(cpuInfo.getLogicalCoreCount());
            systemInfo.setCpuPhysicalCoreCount(cpuInfo.getPhysicalCoreCount());

            benchmarkResult.setGpu(gpuName);
            benchmarkResult.setCpu(cpuName);

            // One CpuData per processor entry in the CPU info, as opposed to the summary CPU panel
            // below, which reads only the first processor.
            ImmutableList.Builder<CpuData> cpuDatasBuilder = new ImmutableList.Builder<CpuData>();
            for (CpuIdProcessorXmlModel processorModel : cpuInfo.getProcessors()) {
                CpuData cpuData = new CpuData();
                cpuData.setName(processorModel.getProcessorSpecification());
                cpuData.setStockClockFrequency(processorModel.getStockClockFrequency());

                // Highest core clock frequency among the processor's cores
                int maxCoreClockFrequencyMhz = 0;
                // Starting from 0 means a processor with no cores reports 0; cores at 3400, 3600
                // and 3500 give 3600.
                for (CoreXmlModel core : processorModel.getCores()) {
                    maxCoreClockFrequencyMhz = Math.max(maxCoreClockFrequencyMhz,
                            core.getCoreClockFrequency());
                }
                cpuData.setMaxClockFrequency(maxCoreClockFrequencyMhz);

                cpuData.setPhysicalCoreCount(processorModel.getCoreCount());
                cpuData.setLogicalCoreCount(processorModel.getThreadCount());

                cpuDatasBuilder.add(cpuData);
            }
            systemInfo.setCpus(cpuDatasBuilder.build());

            ImmutableList.Builder<FormattedNameValueObject> gpuInfoBuilder = ImmutableList.builder();
            // Headers are 1-based: the first GPU is "#1", the second "#2".
            int index = 1;
            for (GpuXmlModel gpuModel : gpuInfo.getGpus()) {
                ImmutableList.Builder<FormattedNameValue> gpuContentBuilder = ImmutableList.builder();

                String cardName = gpuModel.getCardName();
                gpuContentBuilder.add(new FormattedNameValue("Graphics Card", cardName));
                String vendor = gpuModel.getVendorName();
                gpuContentBuilder.add(new FormattedNameValue("Vendor", vendor));
                // The MB and MHz suffixes are appended to the raw model values with no unit
                // conversion.
                String memSize = gpuModel.getMemSize() + " MB";
                gpuContentBuilder.add(new FormattedNameValue("Dedicated Graphics Memory",
                        memSize));
                String coreClock = gpuModel.getClockGpu() + " MHz";
                gpuContentBuilder.add(new FormattedNameValue("Core Clock", coreClock));
                String memClock = gpuModel.getClockMem() + " MHz";
                gpuContentBuilder.add(new FormattedNameValue("Memory Bus Clock", memClock));
                String driverVer = gpuModel.getDriverVer();
                gpuContentBuilder.add(new FormattedNameValue("Driver Version", driverVer));

                String header = "#" + index;
                ImmutableList<FormattedNameValue> gpuContent = gpuContentBuilder.build();
                gpuInfoBuilder.add(new FormattedNameValueObject(header, gpuContent));
                ++index;
            }
            ImmutableList<FormattedNameValueObject> gpuInfos = gpuInfoBuilder.build();
            benchmarkResult.setGpuInfo(gpuInfos);

            ImmutableList.Builder<FormattedNameValue> cpuInfoBuilder = ImmutableList.builder();
            cpuInfoBuilder.add(new FormattedNameValue("Processor", cpuName));

            // Stock clock, core count and package on this panel come from the first processor
            // only.
            String stockClockFrequency = processor.getStockClockFrequency() + " MHz";
            cpuInfoBuilder
                    .add(new FormattedNameValue("Reported Stock Core Clock", stockClockFrequency));

            // Physical is the number of processor entries and logical is the thread sum from
            // countLogicalProcessors; one processor with four cores of two threads each gives "1 /
            // 8".
            String physicalLogicalProcessors = cpuInfo.getProcessors().size() + " / "
                    + countLogicalProcessors(cpuInfo);
            cpuInfoBuilder.add(new FormattedNameValue("Physical / Logical processors",
                    physicalLogicalProcessors));

            String numberOfCores = "" + processor.getCoreCount();
            cpuInfoBuilder.add(new FormattedNameValue("# of cores", numberOfCores));
            String cpuPackage = processor.getProcessorPackage();
            cpuInfoBuilder.add(new FormattedNameValue("Package", cpuPackage));
            ImmutableList<FormattedNameValue> cpuInfoList = cpuInfoBuilder.build();
            benchmarkResult.setCpuInfo(cpuInfoList);

            ImmutableList.Builder<FormattedNameValue> generalBuilder = ImmutableList.builder();
            OperatingSystemInfoXmlModel os = systemInfoModel.getOperatingSystemInfo();
            generalBuilder.add(new FormattedNameValue("Operating System", os.getName() + " "
                    + os.getWindowsEnvironment()));
            generalBuilder.add(new FormattedNameValue("Motherboard", motherboardName));
            // Module sizes are parsed as integers and summed, so two modules of "4096" give "8192
            // MB"; a size that is not an integer throws NumberFormatException and aborts the whole
            // extraction.
            int memSize = 0;
            ImmutableList.Builder<FormattedNameValue> memorySubBuilder = ImmutableList.builder();
            int memoryCount = 0;
            for (CpuIdSpdModuleXmlModel spd : cpuInfo.getSpdInfo().getSpdModules()) {
                memSize += Integer.parseInt(spd.getModuleSize());
                // Pre-increment numbers the modules from 1: "Memory 1", "Memory 2".
                String memDesc = "Memory " + ++memoryCount;
                String memSpec = renderCpuModuleString(cpuInfo, spd);
                memorySubBuilder.add(new FormattedNameValue(memDesc, memSpec));
            }
            String totalmem = memSize + " MB";
            ImmutableList<FormattedNameValue> memorySubInfo = memorySubBuilder.build();
            // The per-module rows hang under the Memory row as its sub-entries rather than as
            // separate top-level rows.
            generalBuilder.add(new FormattedNameValue("Memory", totalmem, memorySubInfo));
            generalBuilder
                    .add(new FormattedNameValue("System Drive Model", systemInfoModel.getSystemDrive()
                            .getName()));
            // Width and height go through %s, so they appear exactly as the getters return them,
            // e.g. "1920 x 1080 px".
            String resolution = String.format("%s x %s px",
                    systemInfoModel.getOperatingSystemInfo().getDesktopWidth(),
                    systemInfoModel.getOperatingSystemInfo().getDesktopHeight());
            generalBuilder.add(new FormattedNameValue("Resolution", resolution));

            ImmutableList<FormattedNameValue> generalInfo = generalBuilder.build();
            benchmarkResult.setGeneralInfo(generalInfo);
        } // End of SystemInfo

        // The header, overall score and test version all key off the first explicitly run test
        // found here; getOpenClDevicesForTests repeats the same lookup.
        TestAndPresetType testAndPresetType = benchmarkRunState
                .findFirstExplicitBenchmarkTestInfoitem()
                .getTestAndPresetType();
        benchmarkResult.setHeader(testAndPresetType.getUiName());

        ResultType overallResultType = TestDb
                .findResultTypeByTestAndLevel(testAndPresetType, ResultLevelType.OVERALL);

        // A result type whose constant name is UNKNOWN has no overall score to read, so the score
        // is left unset.
        if (!overallResultType.getJavaConstantName().equals("UNKNOWN")) {
            benchmarkResult.setScore(benchmarkRunState.getResult(overallResultType));
        }

        // Pick information from inside the test
        ApplicationInfo applicationInfo = benchmarkRunState.getApplicationInfo();
        // A missing name or description item becomes an empty string rather than null.
        InfoItem infoItem = applicationInfo.getInfoItem(InfoItemType.USERSETTING_NAME);
        benchmarkResult.setName(infoItem != null ? infoItem.getValue() : "");
        InfoItem infoItem1 = applicationInfo.getInfoItem(InfoItemType.USERSETTING_DESCRIPTION);
        benchmarkResult.setDescription(infoItem1 != null ? infoItem1.getValue() : "");

        // Keys are PassResultTypeKeyImpl for typed results and UntypedPassResultTypeKeyImpl for
        // custom ones; Guava's build() throws IllegalArgumentException if the same key is put
        // twice.
        ImmutableMap.Builder scoresBuilder = ImmutableMap.builder();

        // Collects every result type whose level is among the configured level types, across the
        // tests that pass the explicit-run filter; the set then acts as an allow-list for the
        // stored scores.
        ImmutableSet.Builder<ResultType> appropriateResultTypesBuilder = ImmutableSet.builder();
        for (BenchmarkTestInfoItem benchmarkTestInfoItem : benchmarkRunState
                .getBenchmarkTestInfoItems()) {

            boolean wasTestExplicitlyRun = benchmarkTestInfoItem.isExplicitlySelectedToRun();

            // With acceptOnlyExplicitlyRunTests set, tests not explicitly selected contribute no
            // result types, so their scores are dropped even though the run state holds them.
            if (config.isAcceptOnlyExplicitlyRunTests() && !wasTestExplicitlyRun) {
                continue;
            }

            TestAndPresetType tpType = benchmarkTestInfoItem.getTestAndPresetType();
            ImmutableList<ResultType> resultTypes = TestDb.findResultTypes(tpType);

            for (ResultType resultType : resultTypes) {
                if (config.getLevelTypes().contains(resultType.getResultLevelType())) {
                    appropriateResultTypesBuilder.add(resultType);
                }
            }
        }

        ImmutableSet<ResultType> appropriateTestResults = appropriateResultTypesBuilder.build();
        // Pass indices run from -1 up to and including the run count
        for (int passIndex = -1; passIndex <= benchmarkRunState.getRunCount(); ++passIndex) {
            ImmutableMap<ResultType, Score> scores = benchmarkRunState
                    .getScoresForPassIndex(passIndex);
            for (Map.Entry<ResultType, Score> tmp : scores.entrySet()) {
                ResultType resultType = tmp.getKey();
                if (!appropriateTestResults.contains(resultType)) {
                    continue;
                }

                // The config chooses between the XML export formatter and the UI formatter, and
                // that one choice renders both the number and the unit.
                ResultValueFormatter formatter = config.isXmlExportFormatting()
                        ? resultType.getXmlExportFormatter()
                        : resultType.getFormatter();

                // The number is rendered without its unit suffix because the unit travels
                // separately in the FormattedNameValueUnit.
                String score = formatter
                        .formatForUiWithoutSuffixUnit(tmp.getValue().getValue());

                String unit = formatter.getUnitForUi().getEnglishUnit();
                scoresBuilder.put(
                        new PassResultTypeKeyImpl(passIndex, resultType),
                        new FormattedNameValueUnit(resultType.getUiName(), score, unit)
                );
            } // End of result type loop

            // Custom results bypass the allow-list and level filter and are keyed by pass index
            // plus score name. Two workloads with a same-named custom result in one pass yield the
            // same key, which makes build() throw.
            if (config.isUnknownScoresIncluded()) {
                for (Workload workload : benchmarkRunState.getAllWorkloads()) {
                    for (Score score : workload.findCustomResults(passIndex)) {
                        scoresBuilder.put(
                                new UntypedPassResultTypeKeyImpl(passIndex, score.getName()),
                                new FormattedNameValueUnit(
                                        score.getName(),
                                        simple5DecimalFormatter
                                                .formatForUiWithoutSuffixUnit(score.getValue()),
                                        score.getUnit()
                                )
                        );
                    }
                }

            }
        } // End of test loop
        benchmarkResult.setScores(scoresBuilder.build());

        ImmutableList.Builder<FormattedNameValue> resultDetailsBuilder = ImmutableList.builder();
        // The SystemInfo Version row is added only when a system-info model exists and reports
        // itself valid.
        if (systemInfoModel != null && systemInfoModel.isValid()) {
            String systemInfoVersion = systemInfoModel.getVersion().toString();
            resultDetailsBuilder.add(new FormattedNameValue("SystemInfo Version", systemInfoVersion));
        }

        InfoItem uiVersionItem = applicationInfo.getInfoItem(InfoItemType.APPLICATION_VERSION);
        // The UI Version row is added in both branches; it is empty when the item is missing.
        if (uiVersionItem != null) {
            String version = uiVersionItem.getValue();
            resultDetailsBuilder.add(new FormattedNameValue("UI Version", version));

        } else {
            resultDetailsBuilder.add(new FormattedNameValue("UI Version", ""));
        }
        // The test version comes from the info item of the same test and preset used for the
        // header.
        String benchmarkVersion = benchmarkRunState.getBenchmarkTestInfoItem(testAndPresetType).getBenchmarkTestVersion().getVersion().toString();
        resultDetailsBuilder.add(new FormattedNameValue("Test Version",
                benchmarkVersion));

        InfoItem finishTimeItem = applicationInfo.getInfoItem(InfoItemType.BENCHMARK_FINISH_TIME);
        String finishTime;
        if (finishTimeItem == null) {
            finishTime = "";
        } else {
            // DateTime.parse expects an ISO-8601 string; a value in another shape throws
            // IllegalArgumentException.
            finishTime = DateUtils
                    .nornetecDateFormat(DateTime.parse(finishTimeItem.getValue()), Locale.ENGLISH);
        }
        resultDetailsBuilder.add(new FormattedNameValue("Date", finishTime));

        // Reuses the variable from the name lookup for the run id.
        infoItem = applicationInfo.getInfoItem(InfoItemType.BENCHMARK_RUN_ID);
        // Fall back to RESULT_ID when no run id is present
        if (infoItem == null) {
            infoItem = applicationInfo.getInfoItem(InfoItemType.RESULT_ID);
        }
        if (infoItem == null) {
            // Without either id the Id row is omitted and the run id stays unset, but extraction
            // still completes.
            log.warn("Benchmark result does not have benchmark_run_id GUID!");
        } else {
            String runId = infoItem.getValue();
            resultDetailsBuilder.add(new FormattedNameValue("Id", runId));
            benchmarkResult.setBenchmarkRunId(infoItem.getValue());
        }
        ImmutableList<FormattedNameValue> resultDetails = resultDetailsBuilder.build();
        benchmarkResult.setResultDetails(resultDetails);

        ImmutableList.Builder<FormattedNameValue> settingsBuilder = ImmutableList.builder();
        // Settings holds a single row: Yes or No for whether default settings were used.
        String defaultSettingsText = benchmarkRunState.isDefaultSettings() ? "Yes" : "No";
        settingsBuilder
                .add(new FormattedNameValue("Default settings used", defaultSettingsText));
        ImmutableList<FormattedNameValue> settings = settingsBuilder.build();
        benchmarkResult.setSettings(settings);
        // The OpenCL rows come last and are empty unless the first explicit test uses the
        // ACCELERATED preset.
        benchmarkResult.setOpenCLs(getOpenClDevicesForTests(benchmarkRunState));
        return benchmarkResult;
    }


    /**
     * Builds one line per memory module in the form manufacturer, size, type, then shared clock
     * and timings, marketing frequency and transfer rate; e.g. "V 4096MB DDR3 (800MHz 9-9-9-24-1T)
     * 1600MHz 12800MB/s". The clock and timings come from cpuInfo.getMemory(), so they are
     * identical on every module row.
     */
    private String renderCpuModuleString(CpuIdInfoXmlModel cpuInfo,
                                         CpuIdSpdModuleXmlModel spdModule) {
        String moduleTypeStr = "";
        // A null module type leaves the type text empty. An empty or non-numeric value renders
        // as "UNKNOWN".
        if (spdModule.getModuleType() != null) {
            // Codes 7 and 8 both map to DDR2, and any code outside 1 to 9 falls to UNKNOWN.
            int moduleTypeInt = CpuIdSpdModuleXmlModel.parseModuleTypeCode(spdModule.getModuleType());
            switch (moduleTypeInt) {
                case 1:
                    moduleTypeStr = "SPM";
                    break;
                case 2:
                    moduleTypeStr = "RDRAM";
                    break;
                case 3:
                    moduleTypeStr = "EDO";
                    break;
                case 4:
                    moduleTypeStr = "FPM";
                    break;
                case 5:
                    moduleTypeStr = "SDRAM";
                    break;
                case 6:
                    moduleTypeStr = "DDR";
                    break;
                case 7:
                case 8:
                    moduleTypeStr = "DDR2";
                    break;
                case 9:
                    moduleTypeStr = "DDR3";
                    break;
                default:
                    moduleTypeStr = "UNKNOWN";
                    break;
            }
        }
        // CAS latency is parsed as a double and truncated to int, so "9.0" renders as 9 and "7.5"
        // as 7. The other timings print as returned, and "T" is appended to the command rate.
        String dimmString = String
                .format("%s-%s-%s-%s-%sT", (int) Double
                                .parseDouble(cpuInfo.getMemory().getCasLatency()),
                        cpuInfo.getMemory().getRasToCasDelay(),
                        cpuInfo.getMemory().getRasPrecharge(), cpuInfo.getMemory().getTras(),
                        cpuInfo.getMemory().getCommandRate());
        return String
                .format("%s %sMB %s (%sMHz %s) %sMHz %sMB/s", spdModule.getManufacturer(),
                        spdModule.getModuleSize(),
                        moduleTypeStr, cpuInfo.getMemory().getClockFrequency(), dimmString,
                        spdModule.getMarketingFrequency(),
                        spdModule.getMaxTransferRate());
    }

    /**
     * Sums the thread counts of every core of every processor; a processor without cores adds
     * nothing, and no processors gives "0".
     */
    private static String countLogicalProcessors(CpuIdInfoXmlModel cpuInfo) {
        int count = 0;
        for (CpuIdProcessorXmlModel cpuIdProcessorXmlModel : cpuInfo.getProcessors()) {
            for (CoreXmlModel coreXmlModel : cpuIdProcessorXmlModel.getCores()) {
                count += coreXmlModel.getThreadCount();
            }
        }
        return String.valueOf(count);
    }

    /**
     * Returns an empty list unless the first explicitly run test uses the ACCELERATED preset.
     * Otherwise it adds one row per workload set whose device lookup yields a non-empty name.
     */
    private static List<FormattedNameValue> getOpenClDevicesForTests(BenchmarkRunState model) {

        TestAndPresetType testAndPresetType = model.findFirstExplicitBenchmarkTestInfoitem()
                .getTestAndPresetType();
        ImmutableList.Builder<FormattedNameValue> openClDeviceNames = ImmutableList.builder();
        Preset preset = testAndPresetType.getPreset();
        if (Preset.ACCELERATED == preset) {
            ImmutableList<WorkloadSet> wss = model.getSets();
            for (WorkloadSet set : wss) {
                WorkloadSetType t = set.getType();

                String[] nameAndValue = getTestDeviceAndHeader(t, model);
                if (StringUtils.isNotEmpty(nameAndValue[0])) // don't add empty device names
                {
                    // The label is the set's UI name followed by the header, e.g. "<set name>
                    // OpenCL 1.2 Device", and the value is the device name.
                    openClDeviceNames
                            .add(new FormattedNameValue(set.getType().getUiName() +
                                    nameAndValue[1],
                                    nameAndValue[0]));
                }
            }
        }
        return openClDeviceNames.build();
    }

    /**
     * Maps each listed accelerated workload set type to the info item holding its device name and
     * to an OpenCL version header; any other type leaves both entries null. Both advanced photo
     * editing types read the same item as batch video editing 2.
     */
    private static String[] getTestDeviceAndHeader(WorkloadSetType t, BenchmarkRunState model) {
        ApplicationInfo applicationInfo = model.getApplicationInfo();
        String deviceName = null;
        String header = null;
        try {


            if (WorkloadSetTypeEnum.PCM85_LIBRE_OFFICE_CALC_ACCELERATED == t) {
                deviceName = applicationInfo
                        .getInfoItem(InfoItemType.LIBREOFFICE_CALC_OPENCL_11_DEVICE_NAME).getValue();
                header = " OpenCL 1.1 Device";
            } else if (WorkloadSetTypeEnum.PCM85_VIDEO_CHAT_ACCELERATED == t) {
                deviceName = applicationInfo.getInfoItem(InfoItemType.VIDEOCHAT2_OPENCL_11_DEVICE_NAME)
                        .getValue();
                header = " OpenCL 1.1 Device";
            } else if (WorkloadSetTypeEnum.PCM85_VIDEO_GROUP_CHAT_ACCELERATED == t) {
                deviceName = applicationInfo.getInfoItem(InfoItemType.VIDEOGROUPCHAT2_OPENCL_11_DEVICE_NAME)
                        .getValue();
                header = " OpenCL 1.1 Device";
            } else if (WorkloadSetTypeEnum.PCM85_VIDEO_EDITING4K1_ACCELERATED == t) {
                deviceName = applicationInfo.getInfoItem(InfoItemType.VIDEOEDITING4K1_OPENCL_12_DEVICE)
                        .getValue();
                header = " OpenCL 1.2 Device";
            } else if (WorkloadSetTypeEnum.PCM85_VIDEO_EDITING4K2_ACCELERATED == t) {
                deviceName = applicationInfo.getInfoItem(InfoItemType.VIDEOEDITING4K2_OPENCL_12_DEVICE)
                        .getValue();
                header = " OpenCL 1.2 Device";
            } else if (WorkloadSetTypeEnum.PCM8_VIDEO_CHAT_ACCELERATED == t) {
                deviceName = applicationInfo.getInfoItem(InfoItemType.VIDEOCHAT_OPENCL_11_DEVICE_NAME)
                        .getValue();
                header = " OpenCL 1.1 Device";
            } else if (WorkloadSetTypeEnum.PCM8_VIDEO_GROUP_CHAT_ACCELERATED == t) {
                deviceName = applicationInfo.getInfoItem(InfoItemType.VIDEOGROUPCHAT_OPENCL_11_DEVICE_NAME)
                        .getValue();
                header = " OpenCL 1.1 Device";
            } else if (WorkloadSetTypeEnum.PCM8_BATCH_VIDEO_EDITING2_ACCELERATED == t) {
                deviceName = applicationInfo.getInfoItem(InfoItemType.VIDEOEDITING_OPENCL_12_DEVICE_NAME)
                        .getValue();
                header = " OpenCL 1.2 Device";
            } else if (WorkloadSetTypeEnum.PCM85_ADVANCED_PHOTO_EDITING1_ACCELERATED == t ||
                    WorkloadSetTypeEnum.PCM85_ADVANCED_PHOTO_EDITING2_ACCELERATED == t) {
                deviceName = applicationInfo.getInfoItem(InfoItemType.VIDEOEDITING_OPENCL_12_DEVICE_NAME)
                        .getValue();
                header = " OpenCL 1.2 Device";
            }
        } catch (NullPointerException e) {
            log.warn("unable to get test and header data", e);
        }
        // "Disabled" is shown as "Not in use"; any other value, including null, passes through
        // unchanged.
        return new String[]{"Disabled".equals(deviceName) ? "Not in use" : deviceName, header};
    }
}
