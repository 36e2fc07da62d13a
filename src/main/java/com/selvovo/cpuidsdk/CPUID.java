/*
 * Collects processor, battery, device, storage, memory and display details on Android and builds
 * them into a plain-text report. Callers share one CPUID obtained through getInstance; init fills
 * its SocInfos and BatteryInfos, and refresh re-reads them. printReport then walks the SoC table,
 * Build fields, system properties, battery capacity and a fixed series of sysfs files to rebuild
 * m_szReport, so it reports whatever init or refresh last collected. The static SystemUtils
 * instance performs the property and file reads for the report. The storage, RAM and screen
 * helpers stand alone and query StatFs, /proc/meminfo, ActivityManager and the Display directly.
 */
package com.selvovo.cpuidsdk;

import cpuinfo.ProcessorDetails;
import cpuinfo.BatteryReceiver;
import cpuinfo.CoreSetStub;
import cpuinfo.LegacyProcessorId;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class CPUID {
	
    /**
     * Implemented in the native library loaded by the static block below; Java runs that block
     * when the class is initialized, so the library is present before any call can reach this
     * method.
     */
    public static native int iCPUID (int function, int subfunction, int buffer[]);

    static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class
        // fails to initialize, so even getInstance becomes unusable.
        System.loadLibrary("cpuid");
    }
    /**
     * Built in the constructor around this instance but not registered with any Context here;
     * registering and unregistering it is left to the caller.
     */
    public BroadcastReceiver batteryInfoReceiver;
    /**
     * These three static flags, like the other statics, are shared by every CPUID object; the
     * static initializer below sets all three to true.
     */
    public static boolean m_bDoSensors;
    public static boolean m_bDoCPULoad;
    public static boolean m_bDoGPU;
    
    /**
     * Holds the shared object that getInstance creates lazily; clear() resets it to null.
     */
    public static CPUID instance = null;
	public static int m_iTemperatureUnit;
	/**
	 * A single helper created once in the static initializer and used by printReport for system
	 * properties, /proc CPU info and sysfs file reads.
	 */
	public static SystemUtils sysUtils;
	
	// C.P.U.
	public SocInfos socinfos;
	
	// Battery infos
	public BatteryInfos batteryinfos;

	
	/**
	 * Left null by the constructor; nothing in this class fills it.
	 */
	public List<Sensor> sensorList;
	public String m_szOpenGLVersion;
    /**
     * Rebuilt from scratch on every printReport call, so each call replaces the previous report
     * rather than extending it.
     */
    public String m_szReport;
    public String m_szVersion;
	
 	static {
 		m_bDoSensors = true;
 		m_bDoCPULoad = true;
 		m_bDoGPU = true;
 		instance = null;

 		sysUtils = new SystemUtils();
 	}
    
	// Will be the core of this SDK
	public CPUID() {
		// Passes this object to the receiver, so the receiver can reach the batteryinfos and other
		// fields of this instance.
		batteryInfoReceiver = new BatteryReceiver(this);
		
		socinfos = new SocInfos();
		batteryinfos = new BatteryInfos();
		
		sensorList = null;
		
		m_szOpenGLVersion = "";
		m_szReport = "";
		
		m_szVersion = "1.19";
	}
	
	/**
	 * Lazily creates the shared instance on the first call and returns that same object on later
	 * calls until clear() resets it.
	 */
	public static CPUID getInstance() { 
		if (instance == null) {
			instance = new CPUID();
		}
		return instance;
	}
	
	public void clear() {
		// Only drops the static reference, so the next getInstance builds a new object with a
		// fresh constructor run; callers still holding the old object can keep using it.
		instance = null;
	}

	/**
	 * Not set by the constructor; init resets it to null on every call.
	 */
	public JsonParser jsonParser;
	
	/**
	 * init
	 *
	 */
    public void init(Context context) {
    	
        // Get values
        socinfos.init();
        
        // Get battery infos
        batteryinfos.iGetBatteryData();
        
        // init reads SoC data first and then battery data; any exception from either step reaches
        // the caller, unlike refresh, which catches it.
        jsonParser = null;
    }

    /**
     * Any exception is caught and printed; because both reads share one try block, a failure in
     * socinfos.refresh skips the battery read for that call.
     */
    public void refresh() {
        try {
            socinfos.refresh();
            batteryinfos.iGetBatteryData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Builds the report in a fixed order: totals, one block per SoC, Build fields, system
     * properties, battery capacity, /proc CPU info, then numbered debug readings. The context is
     * only used to read battery capacity.
     */
    public void printReport(Context context) {
    	String szTemp;

    	// Clearing first keeps text from an earlier call out of the new report.
    	m_szReport = "";
    	
    	// Multi SoCs?
    	m_szReport += "CPUs : " + Integer.toString(socinfos.m_iNbSystemCPUs) + "\n";
    	// The CPU count comes from the system total, while the SoC count is the size of the table
    	// that the loop below walks.
    	m_szReport += "SoCs : " + Integer.toString(socinfos.m_SocTable.size()) + "\n";

    	// For each SoC
    	int iCPU = 0;
    	// iCPU numbers the SoC headings from 0 in table order.
    	for(Soc soc : socinfos.m_SocTable) {
    		m_szReport += "\nCPU " + Integer.toString(iCPU) + " : " + soc.m_szProcInfoName + "\n";
    		
    		// Overall description
    		// SoC name
    		szTemp = soc.m_szName;
    		// When the SoC has no name, the core-set names are joined with '+', e.g. core sets
    		// named A, B and C give "A+B+C"; core set 0 is dereferenced unconditionally here.
    		if (szTemp == "") {
    			szTemp = soc.m_CoreSet_0.m_szName;
    			if (soc.m_CoreSet_1 != null) {
    				szTemp += "+";
    				szTemp += soc.m_CoreSet_1.m_szName;
    			}
    			if (soc.m_CoreSet_2 != null) {
    				szTemp += "+";
    				szTemp += soc.m_CoreSet_2.m_szName;
    			}
    		}
    		m_szReport += "Name : " + szTemp + "\n";

    		// The model line is written only when a sub-model string is present, as tested here.
    		if (soc.m_szSubModel != "") {
    			m_szReport += "Model : " + soc.m_szSubModel + "\n";
    		}
    		
    		// Nb CPUs
    		m_szReport += "CPUs : " + Integer.toString(soc.m_iNbCPUs) + "\n";

    		// Max CPU speed
    		m_szReport += "Max Frequency : " + Integer.toString(soc.m_iMaxClockFrequency / 1000) + " MHz" + "\n";
    		
    		// Architecture
    			m_szReport += "\n";
    			// Each core-set block lists name, core count and clock, then identification fields
    			// that depend on the concrete core-set class, followed by a blank line.
    			if (soc.m_CoreSet_0 != null) {
    				m_szReport += " Core set 0 : " + soc.m_CoreSet_0.m_szName + "\n";
    				m_szReport += " Core set 0 Nb Cores : " + Integer.toString(soc.m_CoreSet_0.m_iNbCores) + "\n";
    				// Frequencies are divided by 1000 and labelled MHz, so they are held in kHz;
    				// integer division truncates, e.g. 1804800 gives 1804 MHz.
    				m_szReport += " Core set 0 Max Clock : " + Integer.toString(soc.m_CoreSet_0.m_iMaxClockFrequency / 1000) + " MHz" + "\n";

    				// Check data type
    				if (soc.m_CoreSet_0 instanceof ProcessorDetails) {
    					ProcessorDetails pdCoreSet0 = (ProcessorDetails) soc.m_CoreSet_0;
    					
    		            // Negative ID values are treated as unset and omitted; implementer,
    		            // architecture and part number print in hex (10 gives 0xa), while variant
    		            // and revision print in decimal.
    		            if (pdCoreSet0.implementer >= 0) {
    		            	m_szReport += "Core set 0 Impl.id : 0x" + Integer.toHexString(pdCoreSet0.implementer) + "\n";
    		            }
    		            if (pdCoreSet0.architecture >= 0) {
    		            	m_szReport += "Core set 0 Arch.id : 0x" + Integer.toHexString(pdCoreSet0.architecture) + "\n";
    		            }
    		            if (pdCoreSet0.variant >= 0) {
    		            	m_szReport += "Core set 0 Var.id : " + Integer.toString(pdCoreSet0.variant) + "\n";
    		            }
    		            if (pdCoreSet0.partNumber >= 0) {
    		            	m_szReport += "Core set 0 Part.id : 0x" + Integer.toHexString(pdCoreSet0.partNumber) + "\n";
    		            }
    		            if (pdCoreSet0.revision >= 0) {
    		            	m_szReport += "Core set 0 Rev.id : " + Integer.toString(pdCoreSet0.revision) + "\n";
    		            }
    		            if (pdCoreSet0.m_szRevision != "") {
    		            	m_szReport += "Core set 0 Revision : " + pdCoreSet0.m_szRevision + "\n";
    		            }
    				} else if (soc.m_CoreSet_0 instanceof LegacyProcessorId) {
    					LegacyProcessorId plCoreSet0 = (LegacyProcessorId) soc.m_CoreSet_0; 
    					// Family, model and stepping are joined with dots in hex, e.g. 6, 15 and
    					// 11 give "6.f.b".
    					m_szReport += "Core set 0 Family.Model.Stepping : " + Integer.toHexString(plCoreSet0.family) + "." 
    							+ Integer.toHexString(plCoreSet0.model)  + "." + Integer.toHexString(plCoreSet0.stepping) + "\n";
    				} else if (soc.m_CoreSet_0 instanceof CoreSetStub) {
    					CoreSetStub cs = (CoreSetStub) soc.m_CoreSet_0;
    				}
                    m_szReport += "\n";
                }
            
    			if (soc.m_CoreSet_1 != null) {
    				m_szReport += " Core set 1 : " + soc.m_CoreSet_1.m_szName + "\n";
    				m_szReport += " Core set 1 NbCores : " + Integer.toString(soc.m_CoreSet_1.m_iNbCores) + "\n";
    				// Unlike core set 0, the clock line for core sets 1 and 2 is skipped when the
    				// frequency is zero or negative.
    				if (soc.m_CoreSet_1.m_iMaxClockFrequency > 0) {
    					m_szReport += " Core set 1 Max Clock : " + Integer.toString(soc.m_CoreSet_1.m_iMaxClockFrequency / 1000) + " MHz" + "\n";
    				}

    				if (soc.m_CoreSet_1 instanceof ProcessorDetails) {
    					ProcessorDetails pdCoreSet1 = (ProcessorDetails) soc.m_CoreSet_1;
    					
    		            if (pdCoreSet1.implementer >= 0) {
    		            	m_szReport += "Core set 1 Impl.id : 0x" + Integer.toHexString(pdCoreSet1.implementer) + "\n";
    		            }
    		            if (pdCoreSet1.architecture >= 0) {
    		            	m_szReport += "Core set 1 Arch.id : 0x" + Integer.toHexString(pdCoreSet1.architecture) + "\n";
    		            }
    		            if (pdCoreSet1.variant >= 0) {
    		            	m_szReport += "Core set 1 Var.id : " + Integer.toString(pdCoreSet1.variant) + "\n";
    		            }
    		            if (pdCoreSet1.partNumber >= 0) {
    		            	m_szReport += "Core set 1 Part.id : 0x" + Integer.toHexString(pdCoreSet1.partNumber) + "\n";
    		            }
    		            if (pdCoreSet1.revision >= 0) {
    		            	m_szReport += "Core set 1 Rev.id : " + Integer.toString(pdCoreSet1.revision) + "\n";
    		            }
    		            if (pdCoreSet1.m_szRevision != "") {
    		            	m_szReport += "Core set 1 Revision : " + pdCoreSet1.m_szRevision + "\n";
    		            }
    				} else if (soc.m_CoreSet_1 instanceof LegacyProcessorId) {
    					LegacyProcessorId plCoreSet1 = (LegacyProcessorId) soc.m_CoreSet_1; 
    				} else if (soc.m_CoreSet_1 instanceof CoreSetStub) {
    					CoreSetStub cs = (CoreSetStub) soc.m_CoreSet_1;
    				}
                    m_szReport += "\n";
                }
    			
    			if (soc.m_CoreSet_2 != null) {
    				m_szReport += " Core set 2 : " + soc.m_CoreSet_2.m_szName + "\n";
    				m_szReport += " Core set 2 NbCores : " + Integer.toString(soc.m_CoreSet_2.m_iNbCores) + "\n";
    				if (soc.m_CoreSet_2.m_iMaxClockFrequency > 0) {
    					m_szReport += " Core set 2 Max Clock : " + Integer.toString(soc.m_CoreSet_2.m_iMaxClockFrequency / 1000) + " MHz" + "\n";
    				}

    				if (soc.m_CoreSet_2 instanceof ProcessorDetails) {
    					ProcessorDetails pdCoreSet2 = (ProcessorDetails) soc.m_CoreSet_2;
    					
    		            if (pdCoreSet2.implementer >= 0) {
    		            	m_szReport +="Core set 2 Impl.id : 0x" + Integer.toHexString(pdCoreSet2.implementer) + "\n";
    		            }
    		            if (pdCoreSet2.architecture >= 0) {
    		            	m_szReport +="Core set 2 Arch.id : 0x" + Integer.toHexString(pdCoreSet2.architecture) + "\n";
    		            }
    		            if (pdCoreSet2.variant >= 0) {
    		            	m_szReport +="Core set 2 Var.id : " + Integer.toString(pdCoreSet2.variant) + "\n";
    		            }
    		            if (pdCoreSet2.partNumber >= 0) {
    		            	m_szReport +="Core set 2 Part.id : 0x" + Integer.toHexString(pdCoreSet2.partNumber) + "\n";
    		            }
    		            if (pdCoreSet2.revision >= 0) {
    		            	m_szReport +="Core set 2 Rev.id : " + Integer.toString(pdCoreSet2.revision) + "\n";
    		            }
    		            if (pdCoreSet2.m_szRevision != "") {
    		            	m_szReport +="Core set 2 Revision : " + pdCoreSet2.m_szRevision + "\n";
    		            }
    				} else if (soc.m_CoreSet_2 instanceof LegacyProcessorId) {
    					LegacyProcessorId plCoreSet2 = (LegacyProcessorId) soc.m_CoreSet_2;
    				} else if (soc.m_CoreSet_2 instanceof CoreSetStub) {
    					CoreSetStub cs = (CoreSetStub) soc.m_CoreSet_2;
    				}
                    m_szReport += "\n";
                }

    		// Get architecture descriptor
    		szTemp = soc.m_szArchitecture;
    		// When the SoC carries no architecture string, one is assembled from the core sets,
    		// e.g. "4x A @1.80 GHz+4x B @2.40 GHz"; core set 0 must be non-null here because it is
    		// read without a check.
    		if (szTemp == "") {
    			// The "Nx " prefix is added only for a positive core count, so a set with 0 cores
    			// contributes only its name.
    			if (soc.m_CoreSet_0.m_iNbCores > 0) {
    				szTemp += Integer.toString(soc.m_CoreSet_0.m_iNbCores);
    				szTemp += "x ";
   				}
   				szTemp += soc.m_CoreSet_0.m_szName;
   				
   				if (soc.m_CoreSet_0.m_iMaxClockFrequency > 0) {
                    // From 1 GHz on, shown in GHz with two decimals, e.g. 1200307 kHz = 1.20 GHz
                    if (soc.m_CoreSet_0.m_iMaxClockFrequency >= 1000000) {
                        // The kHz value becomes GHz by dividing by one million: 1804800 gives
                        // 1.8048, which "%.02f" rounds to "1.80". The float cast is exact for kHz
                        // values in this range.
                        double decMCF = (float)soc.m_CoreSet_0.m_iMaxClockFrequency / (double) 1000000;
                        // String.format uses the default locale, so the decimal separator follows
                        // the device setting, e.g. "1,80" in some locales.
                        szTemp += " @" + String.format("%.02f", decMCF) + " GHz";
                    } else {
                        // Below 1 GHz the value is shown in whole MHz, e.g. 900000 kHz gives "900
                        // MHz".
                        szTemp += " @" + Integer.toString(soc.m_CoreSet_0.m_iMaxClockFrequency / 1000) + " MHz";
                    }
               }
               
    			// Each additional core set is appended after a '+', using the same count, name and
    			// clock rules as core set 0.
    			if (soc.m_CoreSet_1 != null) {
    				// Junction
    				szTemp += "+";
    	    		// Nb Cores
    				if (soc.m_CoreSet_1.m_iNbCores > 0) {
    					szTemp += Integer.toString(soc.m_CoreSet_1.m_iNbCores);
    					szTemp += "x ";
    				}
    				szTemp += soc.m_CoreSet_1.m_szName;
                    if (soc.m_CoreSet_1.m_iMaxClockFrequency > 0) {
                        // From 1 GHz on, shown in GHz with two decimals, e.g. 1200307 kHz = 1.20 GHz
                        if (soc.m_CoreSet_1.m_iMaxClockFrequency >= 1000000) {
                            double decMCF = (float)soc.m_CoreSet_1.m_iMaxClockFrequency / (double) 1000000;
                            szTemp += " @" + String.format("%.02f", decMCF) + " GHz";
                        } else {
                            szTemp += " @" + Integer.toString(soc.m_CoreSet_1.m_iMaxClockFrequency / 1000) + " MHz";
                        }
                    }
                }
    			
    			if (soc.m_CoreSet_2 != null) {
    				// Junction
    				szTemp += "+";
    	    		// Nb Cores
    				if (soc.m_CoreSet_2.m_iNbCores > 0) {
    					szTemp += Integer.toString(soc.m_CoreSet_2.m_iNbCores);
    					szTemp += "x ";
    				}
    				szTemp += soc.m_CoreSet_2.m_szName;
                    if (soc.m_CoreSet_2.m_iMaxClockFrequency > 0) {
                        // From 1 GHz on, shown in GHz with two decimals, e.g. 1200307 kHz = 1.20 GHz
                        if (soc.m_CoreSet_2.m_iMaxClockFrequency >= 1000000) {
                            double decMCF = (float)soc.m_CoreSet_2.m_iMaxClockFrequency / (double) 1000000;
                            szTemp += " @" + String.format("%.02f", decMCF) + " GHz";
                        } else {
                            szTemp += " @" + Integer.toString(soc.m_CoreSet_2.m_iMaxClockFrequency / 1000) + " MHz";
                        }
                    }
                }
            }
    		// Printed whether it came from soc.m_szArchitecture or was built from the core sets.
    		m_szReport += "Arch : " + szTemp + "\n";

    		// Codename
    		szTemp = soc.m_szCodename;
    		m_szReport += "Codename : " + szTemp + "\n";
    		// Process
    			if (soc.m_iProcess > 0) {
    				// Process size is reported only when positive, so an unknown value of 0
    				// produces no line.
    				m_szReport += "Process : " + Integer.toString(soc.m_iProcess) + " nm" + "\n";
    			}
  		
    				// Vendor and renderer lines are written for every SoC, even when the strings
    				// are empty.
    				szTemp = soc.m_szGPUVendor;
    				m_szReport += "GPU Vendor : " + szTemp + "\n";

    				szTemp = soc.m_szGPURenderer;
    				m_szReport += "GPU Renderer : " + szTemp + "\n";
    		// Advances the heading index so the next SoC in the table is labelled one higher.
    		iCPU++;
    	}

    	
    	m_szReport += "\n";
    	// Device identity comes straight from android.os.Build constants and does not depend on
    	// socinfos.
    	m_szReport += "Model : " + Build.MODEL + " (" + Build.PRODUCT + ")\n";
    	m_szReport += "Manufacturer : " + Build.MANUFACTURER + "\n";
    	m_szReport += "Board : " + Build.BOARD + "\n";
    	m_szReport += "Hardware : " + Build.HARDWARE + "\n";
    	m_szReport += "Android Ver. : " + Build.VERSION.RELEASE + "\n";
    	// Reads the JVM's os.arch property.
    	m_szReport += "Kernel Arch. : " + System.getProperty("os.arch") + "\n";

    	// Debug
    	m_szReport += "Soc #1 : " + sysUtils.getSystemProperty("ro.soc.model") + "\n";
    	m_szReport += "Soc #2 : " + sysUtils.getSystemProperty("ro.vendor.soc.model.part_name") + "\n";
    	m_szReport += "Soc #3 : " + sysUtils.getSystemProperty("ro.vendor.soc.model_name") + "\n";
    	m_szReport += "Soc #4 : " + sysUtils.getSystemProperty("ro.unicpu.model") + "\n";
    	m_szReport += "Platform : " + sysUtils.getSystemProperty("ro.board.platform") + "\n";
    		
    	// Battery
    	m_szReport += "\n";
    	
    	// Battery capacity
    	m_szReport += "Battery capacity : " + (int) batteryinfos.fGetBatteryCapacity(context) + "\n";
    	
    	m_szReport += "\n";

    	m_szReport += "--- CPUInfos ---\n";
    	// Copies the text that sysUtils returns from get_cpu_info into the report between fixed
    	// section markers.
    	m_szReport += sysUtils.get_cpu_info() + "\n";
    	m_szReport += "--- Debug Infos ---\n";

        // Reused as the thermal-zone and hwmon index; each reading's key is derived from it.
        int i = 0;
        // The catch below is empty, so an exception from any read ends the debug section early but
        // keeps every line already appended.
        try {
            // 1 - 19
            String freq = sysUtils.readSystemFileAsString("/sys/devices/system/gpu/freq_table");
            // Each sysfs reading is keyed by a fixed number (1 to 19, with sub-numbers like 12.1)
            // followed by '=' and the file content.
            if (freq != "")
                m_szReport += "1="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/misc/gpu_clock_control/gpu_control");
            if (freq != "")
                m_szReport += "2="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/devices/system/cpu/cpu0/cpufreq/gpu_cur_freq");
            if (freq != "")
                m_szReport += "3="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
            if (freq != "")
                m_szReport += "4="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/kgsl/kgsl-3d0/gpubusy");
            if (freq != "")
                m_szReport += "5="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/module/msm_thermal/parameters/temp_threshold");
            if (freq != "")
                m_szReport += "6="+freq+"\n";

            freq = sysUtils.readSystemFileAsString("/sys/module/msm_kgsl_core/parameters/up_threshold");
            if (freq != "")
                m_szReport += "7="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/kgsl/kgsl-3d0/gpu_available_frequencies");
            if (freq != "")
                m_szReport += "8="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/kgsl/kgsl-3d0/kgsl/kgsl-3d0/min_pwrlevel");
            if (freq != "")
                m_szReport += "9="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/kernel/tegra_gpu/gpu_rate");
            if (freq != "")
                m_szReport += "10="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/kernel/tegra_gpu/gpu_available_rates");
            if (freq != "")
                m_szReport += "11="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/misc/mali0/device/clock");             
            if (freq != "")
                 m_szReport += "12="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/misc/mali0/device/utilization");             
            if (freq != "")
                 m_szReport += "12.1="+freq+"\n";

            freq = sysUtils.readSystemFileAsString("/sys/class/devfreq/dfrgx/cur_freq");
            if (freq != "")
                m_szReport += "13="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/devfreq/dfrgx/min_freq");
            if (freq != "")
                m_szReport += "14="+freq+"\n";
            

            freq = sysUtils.readSystemFileAsString("/sys/class/devfreq/dfrgx/max_freq");
            if (freq != "")
                m_szReport += "14.1="+freq+"\n";

            freq = sysUtils.readSystemFileAsString("/sys/devices/platform/gpusysfs/gpu_clock");
            if (freq != "")
                m_szReport += "15="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/devfreq/devfreq-vpu.0/cur_freq");
            if (freq != "")
                m_szReport += "15.1="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/devfreq/ddrfreq/cur_freq");
            if (freq != "")
                m_szReport += "16="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/devfreq/ddrfreq/min_freq");
            if (freq != "")
                m_szReport += "17="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/devfreq/ddrfreq/max_freq");
            if (freq != "")
                m_szReport += "18="+freq+"\n";
            
            freq = sysUtils.readSystemFileAsString("/sys/class/devfreq/ddrfreq/available_frequencies");
            if (freq != "")
                m_szReport += "19="+freq+"\n";
            
            m_szReport += "\n";
            
            // 20 - 37: thermal zones
            i = 0;
            // Thermal zones 0 to 17 are written as key i+20, so zone 0 becomes 20 and zone 17
            // becomes 37, followed by the zone's type file and its temp file.
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 1;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";

            i = 2;    
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";

            i = 3;                
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
          
            i = 4;    
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
                
            i = 5;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";

            i = 6;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";

            i = 7;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";

            i = 8;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 9;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 10;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 11;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 12;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 13;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 14;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 15;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 16;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";
            
            i = 17;
            freq = sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/temp");
            if (freq != "")
            	m_szReport += i+20 + "=" + sysUtils.readSystemFileAsString("/sys/class/thermal/thermal_zone"+i+"/type")+"="+freq+"\n";

            
            i = 0;
            // For hwmon 0 to 2, the soc_temp_input files use key i+40 (40 to 42), followed by the
            // device name file.
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/device/soc_temp_input");
            if (freq != "")
            	m_szReport += i+40 + "=" + sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/device/name")+"="+freq+"\n";
            
            i = 1;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/device/soc_temp_input");
            if (freq != "")
            	m_szReport += i+40 + "=" + sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/device/name")+"="+freq+"\n";
            
            i = 2;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/device/soc_temp_input");
            if (freq != "")
            	m_szReport += i+40 + "=" + sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/device/name")+"="+freq+"\n";
            
            i = 0;
            // For hwmon 0 to 10, the temp1_input files use key i+50 (50 to 60), followed by the
            // hwmon name file.
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" + sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 1;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 2;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 3;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";

            i = 4;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 5;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 6;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 7;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 8;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 9;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";
            
            i = 10;
            freq = sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/temp1_input");
            if (freq != "")
            	m_szReport += i+50 + "=" +  sysUtils.readSystemFileAsString("/sys/class/hwmon/hwmon"+i+"/name")+"="+freq+"\n";

            m_szReport += "\n";
            
            // Writes two max-frequency readings per CPU, each from its own socinfos accessor, for
            // indexes 0 up to the system CPU count.
            for (i = 0; i < socinfos.m_iNbSystemCPUs; i++) {
                m_szReport += "clock "+i+"="+socinfos.getCPUMaxFrequency(i)+"\n";
                m_szReport += "clock2 "+i+"="+socinfos.getCPUMaxFrequency2(i)+"\n";
            }
            
        } catch (Exception e) {

        }
    }


	
	/*
	 * getScreenDimensions
	 */
    public void getScreenDimensions(Activity context, int[] iScreen) {
        // DisplayMetrics gives the area available to the app window, which can exclude system
        // bars; the reflective call below replaces it with the full display size when it succeeds.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = context.getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        try {
            Point realSize = new Point();
            // getRealSize is called by reflection; if the method is missing or the call throws,
            // the exception is ignored and the metrics values are kept.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            screenWidth=realSize.x;
            screenHeight=realSize.y;
        }
        catch (Exception ignored) {
        }

        // The caller must pass an array of at least two elements: index 0 receives the width and
        // index 1 the height, in pixels.
        iScreen[0] = screenWidth;
        iScreen[1] = screenHeight;
    }

	/*
	 * getTotalMemory
	 */
    public float getTotalMemory() {
    	
        // Measures the filesystem holding the data directory, not RAM.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        
        // Both factors are widened to long before multiplying so large volumes do not overflow
        // int, e.g. 4096 × 15,000,000 = 61,440,000,000 bytes.
        long bytesAvailable = (long) stat.getBlockSize() *(long) stat.getBlockCount();
        // Dividing by 1024 three times gives units of 1024³ bytes: 61,440,000,000 becomes about
        // 57.22.
        float megAvailable = bytesAvailable / 1024.0f / 1024.0f / 1024.0f;
      
        return megAvailable;
    }

	/*
	 * getAvailableMemory
	 */
    public float getAvailableMemory() {
    	
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        
        // Same calculation as getTotalMemory, but using the free block count instead of the total.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getFreeBlocks();
        float megAvailable = bytesAvailable / 1024.0f / 1024.0f / 1024.0f;
      
        return megAvailable;
    }

	/*
	 * getTotalRAM
	 */
    public int getTotalRAM() {

        String memInfoPath = "/proc/meminfo";
        String firstLine;

        String[] tokens;
        long initial_memory = 0;

        // Try-with-resources closes the file on both the normal return and the exception path.
        try (RandomAccessFile localRandomAccessFile = new RandomAccessFile(memInfoPath, "r")) {
            // Only the first line is read, so the result depends on that line holding the total in
            // the "label value kB" form.
            firstLine = localRandomAccessFile.readLine();

            // For "MemTotal:        3854172 kB", splitting on " kB" and then on spaces leaves
            // "3854172" as the last token, whatever padding precedes it.
            tokens = firstLine.split(" kB")[0].split(" ");
            initial_memory = Integer.parseInt(tokens[tokens.length-1]) ;
            // Integer division by 1024 turns kB into MiB, e.g. 3854172 gives 3763.
            return Math.round(initial_memory / 1024L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so it returns 0. A null line or a
        // NumberFormatException is not caught here and reaches the caller.
        return (int) initial_memory;
    }

	/*
	 * getAvailableRAM
	 */
    public int getAvailableRAM(Context context) {
        long freeSize = 0L;

        // The result comes from the system's ActivityManager rather than from /proc/meminfo,
        // unlike getTotalRAM.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // availMem is in bytes and is divided twice by 1024 to give MiB, e.g. 2,147,483,648 gives
        // 2048.
        freeSize = mi.availMem / 1024L / 1024L;

        return (int) freeSize;
    }
    
 
}
