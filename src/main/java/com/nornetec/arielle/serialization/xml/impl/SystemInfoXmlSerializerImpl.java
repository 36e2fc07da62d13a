/*
 * Reads a parsed XML DOM document of machine system information and turns it into an immutable
 * SystemInfoXmlModel tree. deserializeDocument finds the System_Info root and passes it to one
 * private reader per top-level section: version, operating system, storage devices, CPUID data and
 * GPU-Z data. It then builds the result from their outputs. Each reader looks up its section by
 * child name and falls back to a default-constructed or empty-list model when the section is
 * missing, so a partial document still yields a complete model. Repeated elements are gathered
 * with Guava ImmutableList builders in document order, and the instance holds no mutable state
 * between calls.
 */
package com.nornetec.arielle.serialization.xml.impl;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.si.CoreXmlModel;
import com.nornetec.arielle.model.si.CpuIdInfoXmlModel;
import com.nornetec.arielle.model.si.CpuIdLoadXmlModel;
import com.nornetec.arielle.model.si.CpuIdLoadsListXmlModel;
import com.nornetec.arielle.model.si.CpuIdMemoryXmlModel;
import com.nornetec.arielle.model.si.CpuIdMotherboardXmlModel;
import com.nornetec.arielle.model.si.CpuIdProcessorXmlModel;
import com.nornetec.arielle.model.si.CpuIdSpdInfoXmlModel;
import com.nornetec.arielle.model.si.CpuIdSpdModuleXmlModel;
import com.nornetec.arielle.model.si.GpuXmlModel;
import com.nornetec.arielle.model.si.GpuzInfoXmlModel;
import com.nornetec.arielle.model.si.OperatingSystemInfoXmlModel;
import com.nornetec.arielle.model.si.StorageDeviceXmlModel;
import com.nornetec.arielle.model.si.SystemInfoXmlModel;
import com.nornetec.arielle.serialization.SystemInfoXmlSerializer;
import com.nornetec.arielle.util.XmlUtil;
import com.google.common.collect.ImmutableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stateless apart from a static logger, so one instance can serve any number of documents.
 */
public final class SystemInfoXmlSerializerImpl implements SystemInfoXmlSerializer {

  private static final Logger log = LoggerFactory.getLogger(SystemInfoXmlSerializerImpl.class);

  /**
   * The five section readers each read only from the root element and never see each other's
   * results, so their call order does not affect the output.
   */
  @Override
  public SystemInfoXmlModel deserializeDocument(Document document) {
    Element rootElement = XmlUtil.findRootElement(document, "System_Info");
    // With no System_Info root, the caller gets the shared EMPTY_INSTANCE constant, not a model
    // built from per-section defaults.
    if (rootElement == null) {
      return SystemInfoXmlModel.EMPTY_INSTANCE;
    }
    Version systemInfoVersion = getSystemInfoVersion(rootElement);
    OperatingSystemInfoXmlModel operatingSystemInfoXmlModel = getOperatingSystemInfoXmlModel(rootElement);
    ImmutableList<StorageDeviceXmlModel> storageDeviceXmlModels = getStorageDeviceXmlModels(rootElement);
    CpuIdInfoXmlModel cpuIdInfoXmlModel = getCpuIdInfoXmlModel(rootElement);
    GpuzInfoXmlModel gpuzInfoXmlModel = getGpuzInfoXmlModel(rootElement);

    return new SystemInfoXmlModel(systemInfoVersion, operatingSystemInfoXmlModel, storageDeviceXmlModels, cpuIdInfoXmlModel, gpuzInfoXmlModel);
  }

  /**
   * Name and Windows_Environment become trimmed text, or "" when absent. Desktop width and height
   * are numbers nested one level deeper and default to 0. An absent Operating_System_Info section
   * yields the no-argument model rather than one built from these defaults.
   */
  private OperatingSystemInfoXmlModel getOperatingSystemInfoXmlModel(Element rootElement) {
    Element operatingSystemInfoElem = XmlUtil.findSingleChildElement(rootElement, "Operating_System_Info");
    if (operatingSystemInfoElem == null) {
      return new OperatingSystemInfoXmlModel();
    } else {
      Element nameElem = XmlUtil.findSingleChildElement(operatingSystemInfoElem, "Name");
      String osName = nameElem != null ? nameElem.getTextContent().trim() : "";

      Element windowsEnvElem = XmlUtil.findSingleChildElement(operatingSystemInfoElem, "Windows_Environment");
      String windowsEnv = "";
      if(windowsEnvElem != null) {
        windowsEnv = windowsEnvElem.getTextContent().trim();
      }

      // The width is expected as <Desktop_Width><DoubleValue>…</DoubleValue></Desktop_Width>. If
      // either the outer or inner element is missing, desktopWidth stays 0. When both exist, the
      // legacy parser is also given 0 as its fallback.
      Element desktopWidthElem = XmlUtil.findSingleChildElement(operatingSystemInfoElem, "Desktop_Width");
      int desktopWidth = 0;
      if (desktopWidthElem != null) {
        Element desktopWidthValElem = XmlUtil.findSingleChildElement(desktopWidthElem, "DoubleValue");
        if (desktopWidthValElem != null) {
          desktopWidth = XmlUtil.parseLegacyDoubleValuElemToInt(desktopWidthValElem, 0);
        }
      }

      // Same two-level lookup as the width: a missing Desktop_Height or DoubleValue leaves the
      // height at 0.
      Element desktopHeightElem = XmlUtil.findSingleChildElement(operatingSystemInfoElem, "Desktop_Height");
      int desktopHeight = 0;
      if (desktopHeightElem != null) {
        Element desktopHeightValElem = XmlUtil.findSingleChildElement(desktopHeightElem, "DoubleValue");
        if (desktopHeightValElem != null) {
          desktopHeight = XmlUtil.parseLegacyDoubleValuElemToInt(desktopHeightValElem, 0);
        }
      }

      return new OperatingSystemInfoXmlModel(osName, windowsEnv, desktopWidth, desktopHeight);
    }
  }

  /**
   * The Version element's text is trimmed before parsing. An absent element gives a no-argument
   * Version rather than null.
   */
  private Version getSystemInfoVersion(Element rootElement) {
    Element versionElem = XmlUtil.findSingleChildElement(rootElement, "Version");
    if (versionElem != null) {
      String versionText = versionElem.getTextContent().trim();
      return new Version(versionText);
    }
    return new Version();
  }

  /**
   * Returns an empty list, never null, when Storage_Devices is absent or has no Storage_Device
   * children. Each device keeps its document position, its trimmed Name (or empty) and its Size,
   * with 0L as the fallback passed to getLongOr.
   */
  private ImmutableList<StorageDeviceXmlModel> getStorageDeviceXmlModels(Element rootElement) {
    Element storageDevicesElem = XmlUtil.findSingleChildElement(rootElement, "Storage_Devices");
    ImmutableList.Builder<StorageDeviceXmlModel> builder = ImmutableList.builder();
    if (storageDevicesElem != null) {
      for (Element storageDeviceElem : XmlUtil.getElementChildren(storageDevicesElem, "Storage_Device")) {
        builder.add(new StorageDeviceXmlModel(
            XmlUtil.getTrimmedChildContentOrEmpty(storageDeviceElem, "Name"),
            XmlUtil.getLongOr(storageDeviceElem, "Size", 0L)));
      }
    }
    return builder.build();
  }

  /**
   * Builds the CPUID section from five independent parts: motherboard, memory, SPD modules,
   * processors and loads. Each part is looked up directly under CPUID_Info and gets its own
   * default when absent, so one missing part does not blank the others. All motherboard, memory
   * and SPD values are kept as trimmed strings and never parsed.
   */
  private CpuIdInfoXmlModel getCpuIdInfoXmlModel(Element rootElement) {
    Element cpuIdInfoElement = XmlUtil.findSingleChildElement(rootElement, "CPUID_Info");
    if (cpuIdInfoElement != null) {
      CpuIdMotherboardXmlModel cpuIdMotherboardXmlModel;
      Element motherboardElement = XmlUtil.findSingleChildElement(cpuIdInfoElement, "Motherboard");
      if (motherboardElement != null) {
        cpuIdMotherboardXmlModel = new CpuIdMotherboardXmlModel(
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(motherboardElement, "BIOS_Vendor")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(motherboardElement, "BIOS_Version")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(motherboardElement, "BIOS_Date")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(motherboardElement, "Mainboard_Vendor")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(motherboardElement, "Mainboard_Model")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(motherboardElement, "North_Bridge_Vendor")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(motherboardElement, "North_Bridge_Model")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(motherboardElement, "System_Product_Name")));
      } else {
        // A missing Motherboard element gives the no-argument model instead of eight empty
        // strings.
        cpuIdMotherboardXmlModel = new CpuIdMotherboardXmlModel();
      }

      CpuIdMemoryXmlModel cpuIdMemoryXmlModel;
      Element memoryElement = XmlUtil.findSingleChildElement(cpuIdInfoElement, "Memory");
      if (memoryElement != null) {
        cpuIdMemoryXmlModel = new CpuIdMemoryXmlModel(
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(memoryElement, "Clock_Frequency")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(memoryElement, "CAS_Latency")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(memoryElement, "RAS_To_CAS_Delay")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(memoryElement, "RAS_Precharge")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(memoryElement, "TRAS")),
            XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(memoryElement, "Command_Rate")));
      } else {
        cpuIdMemoryXmlModel = new CpuIdMemoryXmlModel();
      }

      // An SPD_Info element without SPD_Modules and an absent SPD_Info both produce a
      // CpuIdSpdInfoXmlModel holding an empty list. Downstream code therefore always receives a
      // list here, never null.
      CpuIdSpdInfoXmlModel cpuIdSpdInfoXmlModel;
      Element spdInfoElement = XmlUtil.findSingleChildElement(cpuIdInfoElement, "SPD_Info");
      if (spdInfoElement != null) {
        ImmutableList.Builder<CpuIdSpdModuleXmlModel> cpuIdSpdModuleXmlModelList = ImmutableList.builder();
        Element spdModulesElement = XmlUtil.findSingleChildElement(spdInfoElement, "SPD_Modules");
        if (spdModulesElement != null) {
          for (Element spdModuleElement : XmlUtil.getElementChildren(spdModulesElement, "SPD_Module")) {
            cpuIdSpdModuleXmlModelList.add(new CpuIdSpdModuleXmlModel(
                XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(spdModuleElement, "Manufacturer")),
                XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(spdModuleElement, "Module_Specification")),
                XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(spdModuleElement, "Module_Size")),
                XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(spdModuleElement, "Module_Type")),
                XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(spdModuleElement, "Marketing_Frequency")),
                XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(spdModuleElement, "Max_Transfer_Rate"))));
          }
        }
        cpuIdSpdInfoXmlModel = new CpuIdSpdInfoXmlModel(cpuIdSpdModuleXmlModelList.build());
      } else {
        cpuIdSpdInfoXmlModel = new CpuIdSpdInfoXmlModel(ImmutableList.of());
      }

      // The builder is created outside the null check, so a missing Processors element yields an
      // empty processor list, not a default model.
      Element processorsElement = XmlUtil.findSingleChildElement(cpuIdInfoElement, "Processors");
      ImmutableList.Builder<CpuIdProcessorXmlModel> cpuIdProcessorXmlModelList = ImmutableList.builder();
      if (processorsElement != null) {
        for (Element processorElement : XmlUtil.getElementChildren(processorsElement, "Processor")) {
          // Counts and Stock_Clock_Frequency are parsed to int with 0 as the fallback. All other
          // processor fields stay as trimmed text.
          int coreCount = XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(processorElement, "Core_Count"), 0);
          int threadCount = XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(processorElement, "Thread_Count"), 0);
          String processorName = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Name"));
          String processorFamily = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Family"));
          String processorExtendedFamily = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Extended_Family"));
          String processorModel = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Model"));
          String processorExtendedModel = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Extended_Model"));
          String processorSteppingId = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Stepping_ID"));
          String processorCodeName = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Code_Name"));
          String processorPackage = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Package"));
          String processorSpecification = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Processor_Specification"));
          String maxCacheLevel = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Max_Cache_Level"));
          String voltageId = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Voltage_ID"));
          int stockClockFrequency = XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(processorElement, "Stock_Clock_Frequency"), 0);
          String manufacturingProcess = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Manufacturing_Process"));
          String virtualTechnologyEnabled = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Virtual_Technology_Enabled"));
          String hyperThreadingEnabled = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(processorElement, "Hyper_Threading_Enabled"));

          // These are something like: <Processor_Instruction_Sets>MMX</Processor_Instruction_Sets><Processor_Instruction_Sets>SSE3</Processor_Instruction_Sets>
          ImmutableList<Element> processorInstructionSets = XmlUtil.getElementChildren(processorElement, "Processor_Instruction_Sets");
          // Instruction sets are repeated sibling elements joined with single spaces. For example,
          // MMX and SSE3 build "MMX SSE3 ", and the trailing space is then dropped. Each element's
          // text is appended untrimmed, unlike every other field in this reader.
          StringBuilder processorInstructionSetsStringBuilder = new StringBuilder();
          for (Element processorInstructionSet : processorInstructionSets) {
            processorInstructionSetsStringBuilder.append(processorInstructionSet.getTextContent());
            processorInstructionSetsStringBuilder.append(' ');
          }
          // When there are no Processor_Instruction_Sets elements the value is null rather than
          // "", so consumers must handle null for this one field. Otherwise the last character,
          // the trailing separator, is cut off.
          String processorInstructionSetsString = processorInstructionSetsStringBuilder.length() == 0 ? 
              null : processorInstructionSetsStringBuilder.substring(0, processorInstructionSetsStringBuilder.length()-1);

          // Core entries are read independently of Core_Count and are not checked against it, so
          // the list size and the count may differ.
          Element coresElement = XmlUtil.findSingleChildElement(processorElement, "Cores");
          ImmutableList.Builder<CoreXmlModel> cores = ImmutableList.builder();
          if (coresElement != null) {
            for (Element coreElement : XmlUtil.getElementChildren(coresElement, "Core")) {
              // Each core has its own Thread_Count, separate from the processor-level threadCount
              // above. All four core values default to 0 when missing or unparseable by the
              // helper.
              int threadCount1 = XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(coreElement, "Thread_Count"), 0);
              int coreClockFrequency = XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(coreElement, "Core_Clock_Frequency"), 0);
              int coreClockMultiplier = XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(coreElement, "Core_Clock_Multiplier"), 0);
              int coreTemperature = XmlUtil.getTrimmedIntOr(XmlUtil.findSingleChildElement(coreElement, "Core_Temperature"), 0);
              cores.add(new CoreXmlModel(threadCount1, coreClockFrequency, coreClockMultiplier, coreTemperature));
            }
          }
          cpuIdProcessorXmlModelList.add(new CpuIdProcessorXmlModel(coreCount, threadCount, processorName, processorFamily, processorExtendedFamily,
              processorModel, processorExtendedModel, processorSteppingId, processorCodeName, processorPackage, processorSpecification, maxCacheLevel,
              voltageId, stockClockFrequency, manufacturingProcess, virtualTechnologyEnabled, hyperThreadingEnabled,
              processorInstructionSetsString, cores.build()));
        }
      }

      // Starts as the no-argument model and is replaced only when a Loads element exists. Without
      // one, the no-argument model is used even though the other parts fall back to empty lists.
      CpuIdLoadsListXmlModel cpuIdLoadsListXmlModel = new CpuIdLoadsListXmlModel();
      Element loadses = XmlUtil.findSingleChildElement(cpuIdInfoElement, "Loads");
      if (loadses != null) {
        // Load entries keep Thread_Count and Highest_Freq as trimmed strings, unlike the processor
        // Thread_Count above, which is parsed to int.
        ImmutableList<Element> loadElems = XmlUtil.getElementChildren(loadses, "Load");
        ImmutableList.Builder<CpuIdLoadXmlModel> loadList = ImmutableList.builder();
        for (Element loadElem : loadElems) {
          String threadCount = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(loadElem, "Thread_Count"));
          String highestFreq = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(loadElem, "Highest_Freq"));
          loadList.add(new CpuIdLoadXmlModel(threadCount, highestFreq));
        }

        // Max_Freq sits beside the Load elements inside Loads and defaults to "" when absent. Its
        // lookup happens after the loop, so an empty Loads element still yields an empty list with
        // an empty maximum.
        String maxFreq = "";
        Element maxFreqElement = XmlUtil.findSingleChildElement(loadses, "Max_Freq");
        if (maxFreqElement != null) {
          maxFreq = XmlUtil.getTrimmedTextOrEmpty(maxFreqElement);
        }

        cpuIdLoadsListXmlModel = new CpuIdLoadsListXmlModel(maxFreq, loadList.build());
      }

      // The processor list is built here even when empty, so the model always carries a non-null
      // processor list when CPUID_Info is present.
      return new CpuIdInfoXmlModel(cpuIdMotherboardXmlModel, cpuIdMemoryXmlModel, cpuIdSpdInfoXmlModel, cpuIdProcessorXmlModelList.build(),
          cpuIdLoadsListXmlModel);
    } else {
      // Without CPUID_Info none of the parts are built and the no-argument model is returned.
      return new CpuIdInfoXmlModel();
    }
  }

  /**
   * Each GPU element under GPUs becomes one GpuXmlModel of fourteen trimmed text fields, read from
   * upper-case child names, with no numeric parsing. A present GPUZ_Info without GPUs gives an
   * empty list, while a missing GPUZ_Info gives the no-argument model.
   */
  private GpuzInfoXmlModel getGpuzInfoXmlModel(Element rootElement) {
    Element gpuzInfoElement = XmlUtil.findSingleChildElement(rootElement, "GPUZ_Info");
    if (gpuzInfoElement != null) {
      ImmutableList.Builder<GpuXmlModel> gpus = ImmutableList.builder();
      Element gpusElement = XmlUtil.findSingleChildElement(gpuzInfoElement, "GPUs");
      if (gpusElement != null) {
        for (Element gpuElement : XmlUtil.getElementChildren(gpusElement, "GPU")) {
          String cardName = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "CARD_NAME"));
          String gpuName = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "GPU_NAME"));
          String vendorName = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "VENDOR_NAME"));
          String memSize = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "MEM_SIZE"));
          String processSize = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "PROCESS_SIZE"));
          String clockGpu = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "CLOCK_GPU"));
          String clockGpuDefault = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "CLOCK_GPU_DEFAULT"));
          String clockMem = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "CLOCK_MEM"));
          String clockMemDefault = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "CLOCK_MEM_DEFAULT"));
          String clockShader = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "CLOCK_SHADER"));
          String clockShaderDefault = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "CLOCK_SHADER_DEFAULT"));
          String driverVersion = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "DRIVER_VER"));
          String driverDate = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "DRIVER_DATE"));
          String multiGpuStatus = XmlUtil.getTrimmedTextOrEmpty(XmlUtil.findSingleChildElement(gpuElement, "MULTI_GPU_STATUS"));
          gpus.add(new GpuXmlModel(cardName, gpuName, vendorName, memSize, processSize, clockGpu, clockGpuDefault, clockMem, clockMemDefault, clockShader,
              clockShaderDefault, driverVersion, driverDate, multiGpuStatus));
        }
      }
      // The builder holds the GPUs in document order. With no GPU children it builds an empty
      // list.
      ImmutableList<GpuXmlModel> gpuList = gpus.build();
      return new GpuzInfoXmlModel(gpuList);
    } else {
      return new GpuzInfoXmlModel();
    }
  }
}
