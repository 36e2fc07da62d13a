/*
 * Logs lists of settings and brings a workload's setting values in line with a reference list held
 * in static state. setCorrectSettings must be called before fixSettingsDataType, which iterates
 * that stored list. For each workload setting, the first reference setting of the same type is
 * found; if the simple class names of their values differ, the workload setting takes the
 * reference value. The list is then written back, and it is logged before and after. The static
 * field is shared by every caller in the process.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.structure.SettingTemplate;
import com.google.common.collect.ImmutableList;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkloadLogger {
    private static final Logger logger = LoggerFactory.getLogger(WorkloadLogger.class);
    /**
     * Null until setCorrectSettings stores an immutable copy.
     */
    public static ImmutableList<ConcreteSetting> correctSettings;  

    public static void setCorrectSettings(final ImmutableList<ConcreteSetting> inputSettings) {
        correctSettings = ImmutableList.copyOf(inputSettings);
    }
    
    /**
     * Builds one string with a line for each setting; a setting with a null value throws
     * NullPointerException at getClass().
     */
    public static void printLog(final ImmutableList<ConcreteSetting> inputSettings, int id) {
        Iterator<ConcreteSetting> it = inputSettings.iterator();
        
        String s = "";
        while (it.hasNext()) {
            ConcreteSetting curSetting = it.next();
            String settingName = curSetting.getRawName();
            Object settingValue = curSetting.getValue();
            String settingClassName = curSetting.getValue().getClass().getSimpleName();  
            
            s += "Setting: " + settingName + ", Value: " + settingValue + ", Type: " + settingClassName + "\n";  
        }              
        logger.info("Workload Settings - ConcreteSettings map {}: {}", id, s);
    }
    
    public static void printLog2(final List<SettingTemplate> inputSettings, int id) {

        
        String s = "";
        for (SettingTemplate curSetting : inputSettings) {
            String settingName = curSetting.getRawName();
            Object settingValue = curSetting.getValue();
            String settingClassName = curSetting.getValue().getClass().getSimpleName();  
            
            s += "Setting: " + settingName + ", Value: " + settingValue + ", Type: " + settingClassName + "\n";              
        }              
        logger.info("Workload Settings - SettingTemplate map {}: {}", id, s);
    }
 
    
    public static void fixSettingsDataType(final Workload workload) {
        logger.info("Workload Settings - Inside fixSettingsDataType()");
        ImmutableList<ConcreteSetting> settings = workload.getSettings();
        printLog(correctSettings, 999);
        
        for (ConcreteSetting curSetting : settings) {
            
            for (ConcreteSetting correctSetting : correctSettings) {    
                // Only the first reference setting of the same type is considered, because the
                // break below runs whether or not a value was replaced.
                if (curSetting.getType() == correctSetting.getType()) {
                    // Only simple class names are compared, so classes with the same simple name
                    // in different packages count as matching.
                    if (!curSetting.getValue().getClass().getSimpleName().equals(correctSetting.getValue().getClass().getSimpleName())){
                        
                        logger.info("Workload Settings - Changing setting {} from {} to {}", curSetting.getType(), curSetting.getValue().getClass().getSimpleName(), correctSetting.getValue().getClass().getSimpleName()); 
                        //We need to change Value of ConcreteSetting.
                        curSetting.setValue(correctSetting.getValue());
                 
                    }
                    
                    
                    break;
                }
            }
        }
        // The same list object is written back, now holding the changed settings.
        workload.setSettings(settings);
        printLog(workload.getSettings(), 9990);
        logger.info("Workload Settings - exiting fixSettingsDataType()");
    }
    
    
    public static void printLog3(final ImmutableList<Workload> Workloads, int id) {
        for (Workload workload : Workloads) {
            // Every workload's settings are logged under the same id.
            printLog(workload.getSettings(), id);
        }
    }



}
