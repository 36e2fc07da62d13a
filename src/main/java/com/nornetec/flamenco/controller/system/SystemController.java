package com.nornetec.flamenco.controller.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.flamenco.BaseApplication;
import com.nornetec.flamenco.R;
import com.nornetec.flamenco.model.json.MyDeviceInfo;
import com.nornetec.flamenco.providers.TestDetailsProvider;
import com.nornetec.flamenco.ui.main.BaseMainActivity;
import com.nornetec.flamenco.util.files.FolderUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Construction clears the temp results folder and fixes the workload process name used for
 * killing.
 */
public final class SystemController {

    private static final Logger logger = LoggerFactory.getLogger(SystemController.class);

    private static final String TEMP_RESULTS_FOLDER_NAME = "temp_results";

    private final EventTracker eventTracker;
    private final SystemInfoService systemInfoService;
    private final File internalStorage;
    private final File tempResultsFolder;
    private final ActivityManager activityManager;
    private final String workloadProcessName;
    private final Class<? extends BaseMainActivity> mainActivityClass;
    private MyDeviceInfo myDeviceInfo;

    public SystemController(
            Context context,
            TestDetailsProvider testDetails,
            MyDeviceInfo myDeviceInfo,
            Class<? extends BaseMainActivity> mainActivityClass,
            boolean trackingEnabled) {

        this.mainActivityClass = mainActivityClass;

        Context appContext = context.getApplicationContext();

        this.eventTracker = new EventTracker(trackingEnabled);
        this.systemInfoService =
                new SystemInfoServiceImpl(appContext, testDetails.collectThermalData());

        this.myDeviceInfo = myDeviceInfo;

        this.internalStorage = appContext.getFilesDir();
        tempResultsFolder = new File(internalStorage, TEMP_RESULTS_FOLDER_NAME);

        // This runs on every construction, so anything an earlier instance left in temp_results is
        // removed before use. The result of mkdirs is not checked.
        FolderUtil.deleteFolderWithAllFiles(tempResultsFolder);
        tempResultsFolder.mkdirs();

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The workload runs in its own process, named as the package name followed by a suffix
        // from resources. murderWorkload matches running processes against this name.
        workloadProcessName = context.getApplicationContext().getPackageName() +
                context.getString(R.string.flm_workload_process_name);

    }

    public File getTempResultsFolder() {
        return tempResultsFolder;
    }

    public SystemInfoService getSystemInfoService() {
        return systemInfoService;
    }

    public SystemInfo getSystemInfo() {
        return systemInfoService != null ? systemInfoService.getSystemInfo() : null;
    }

    public MyDeviceInfo getMyDeviceInfo() {
        return myDeviceInfo;
    }

    /**
     * Create a folder to save monitoring data within a base path prepared during
     * system controller initialization.
     * @param context context used to locate the external files folder in debug mode
     * @return The full path of the folder created.
     */
    public String generateMonitoringDataFolder(Context context) {

        File myFilesDir;

        // In debug mode the folder is a fixed path under external files, so each call wipes the
        // data of the previous call. Otherwise every call gets a new random UUID folder under
        // internal storage.
        if (BaseApplication.get().isGlobalDebug()) {
            myFilesDir = new File(context.getExternalFilesDir(null).getAbsoluteFile() +
                    File.separator + "Flamenco" +
                    File.separator + "MonitoringData");
        } else {
            // Use a unique UUID within the base path provided (which is itself unique to this app).
            myFilesDir = new File(internalStorage, UUID.randomUUID().toString());
        }

        if( myFilesDir.exists() && myFilesDir.isDirectory() ){
            if( !FolderUtil.deleteFolderWithAllFiles(myFilesDir) ){
                logger.error("Error deleting old files in the folder");
            }
        }

        // A failed mkdirs is only logged. The path is returned either way, so callers cannot
        // assume the folder exists.
        boolean bSuccess = myFilesDir.mkdirs();
        if (!bSuccess) {
            logger.error("folder creation NOT successful");
        }

        return myFilesDir.getPath();

    }

    /**
     * Kills the workload process, if found
     *
     * @param waitForDeath whether to wait briefly for the killed process to disappear
     */
    public void murderWorkload(boolean waitForDeath) {

        logger.debug("Killing process {}", workloadProcessName);

        try {
            List<android.app.ActivityManager.RunningAppProcessInfo> processes =
                    activityManager.getRunningAppProcesses();

            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                    // The loop does not stop at the first match: every process whose name equals
                    // workloadProcessName, ignoring case, is killed.
                    if (processInfo.processName.equalsIgnoreCase(workloadProcessName)) {
                        logger.debug("Killing workload process");
                        android.os.Process.killProcess(processInfo.pid);

                        if (waitForDeath) {
                            //blocking call
                            waitForWorkloadDeath(processInfo.pid);
                        }

                        // ask for GC, to free up some resources
                        System.gc();
                        System.runFinalization();
                        System.gc();
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so callers cannot tell whether a process was found or
            // killed.
            BaseApplication.get().logError(e);
        }
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    /**
     * When we kill the workload process, it does not terminate immediately.
     * So we wait briefly while it is still listed by the activity manager.
     *
     * @param aPid pid of the killed workload process
     */
    private void waitForWorkloadDeath(
            int aPid) {
        try {
            boolean stillListed = true;
            // Checked every 100 ms for about 2 s at most, as this runs on the main thread.
            for (int check = 0; stillListed && check < 20; check++) {
                stillListed = false;
                List<android.app.ActivityManager.RunningAppProcessInfo> processes =
                        activityManager.getRunningAppProcesses();

                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                        if (processInfo.pid == aPid) {
                            stillListed = true;
                            break;
                        }
                    }
                }

                if (stillListed) {
                    //sleep for 100ms while our pid is still observed
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException aE) {
                        logger.warn("interrupted while waiting for workload pid to die, skipping death " +
                                "checks");
                        return;
                    }
                }
            }

            logger.debug(stillListed ? "Pid {} still listed after waiting"
                    : "Pid {} no longer found in the running app processes list", aPid);

        } catch (Exception e) {
            BaseApplication.get().logError(e);
        }
    }

    public void setCurrentScreenForAnalytics(Activity activity, String screenName) {

        eventTracker.setCurrentScreen(activity, screenName);
    }

    public Class<? extends BaseMainActivity> getMainActivityClass() {
        return mainActivityClass;
    }
}
