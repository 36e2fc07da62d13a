/*
 * Gathers device and runtime facts for a benchmark app and wraps several system services behind
 * static helpers. Most methods are stateless lookups that take a Context and query a system
 * service, the battery sticky broadcast, package data, sysfs or Build constants. The only shared
 * state is the static wake lock used by setDisplayDimPrevention. The build methods at the end
 * combine lookups: buildOpenGLDetails reads a Bundle of GL strings or falls back to the device
 * configuration, and buildMyDeviceInfo mixes the CPUID library's SoC table with Build fields and
 * getDisplaySize. Failures are mostly logged and turned into defaults such as empty strings,
 * "unknown", -1 or 1.
 */
package com.nornetec.flamenco.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.selvovo.cpuidsdk.CPUID;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.systeminfo.CpuData;
import com.nornetec.arielle.model.systeminfo.GpuData;
import com.nornetec.arielle.model.systeminfo.PowerSourceType;
import com.nornetec.arielle.model.systeminfo.SystemInfo;
import com.nornetec.flamenco.controller.system.OpenGLDetails;
import com.nornetec.flamenco.model.json.Dimension;
import com.nornetec.flamenco.model.json.MyDeviceInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.StreamUtil;

public class SystemUtils {
    private static final Logger log = LoggerFactory.getLogger(SystemUtils.class);

    /**
     * Created on the first call to setDisplayDimPrevention and reused for the life of the process,
     * so every later acquire or release acts on this same lock.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * Switches the full wake lock to match preventDimming. The isHeld checks make repeated calls
     * with the same value do nothing, which matters because a wake lock is reference counted by
     * default and two acquires would need two releases.
     */
    public static void setDisplayDimPrevention(Context context, boolean preventDimming) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "3dmark:Full Wake Lock");
        }
        if (preventDimming && !wakeLock.isHeld()) {
            wakeLock.acquire();
        } else if (!preventDimming && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isPortrait(Context context) {
        return getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return getScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The ANDROID_ID from secure settings; createResultFileName uses it as the device part of the
     * name.
     */
    public static String getUniqueSystemId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A missing KeyguardManager is treated as not locked.
     */
    public static boolean isKeyguardOn(Context context) {
        boolean isKeyguardOn;
        KeyguardManager kgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (kgMgr != null && kgMgr.isKeyguardLocked()) {
            isKeyguardOn = true;
        } else {
            isKeyguardOn = false;
        }
        return isKeyguardOn;
    }

    public static boolean appInstalled(Context context, String targetPackage) {
        boolean installed = true;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The name is the fixed prefix, the ANDROID_ID, a dash, the current local time in DATE_FORMAT
     * and ".xml"; two calls within the same second on one device give the same name.
     */
    public static String createResultFileName(Context context) {
        StringBuffer tempName = new StringBuffer("3dmandroid-");
        tempName.append(getUniqueSystemId(context));
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        String formattedDate = sdf.format(now.getTime());
        tempName.append("-" + formattedDate);
        tempName.append(".xml");
        return tempName.toString();
    }

    public static PowerSourceType getPowerSourceType(Context context) {
        // Registering a null receiver for ACTION_BATTERY_CHANGED does not listen for updates; it
        // returns the last sticky battery intent. A missing EXTRA_PLUGGED becomes -1 before the
        // mapping.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int cableState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        PowerSourceType currentPowerSourceType = PowerSourceType.fromAndroidPluggedId(cableState);
        return currentPowerSourceType;
    }

    /**
     * Writes the plug state into both the current and the max-detected power source type, then the
     * battery level as a percentage. Any exception is logged and swallowed, so si can end up with
     * only the power source updated.
     */
    public static void updateSiFromBatteryChangedIntent(Context context, SystemInfo si) {
        try {
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int levelInt = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            PowerSourceType powerSourceType = PowerSourceType.fromAndroidPluggedId(levelInt);
            si.getPowerSource().setType(powerSourceType);
            si.getPowerSource().setMaxDetectedType(powerSourceType);

            int level = -1;
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level stays -1 unless both extras are usable; for example rawlevel 45 and scale 50
            // give (int)(100.0 * 45 / 50) = 90. The scale > 0 check also keeps the division away
            // from zero.
            if (rawlevel >= 0 && scale > 0) {
                level = (int) (100.0 * rawlevel / scale);
            }

            si.getBattery().setLevel(level);
        } catch (Exception e) {
            log.error("updateSiFromBatteryChangedIntent failed", e);
        }
    }

    public static long getAvailableMemory(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes, and dividing by 1048576 gives whole mebibytes, truncated, so
        // 1610612735 bytes reports 1535.
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }

    /**
     * @return Running processes, sorted by name, with their memory usage.
     */
    public static String getAvailableProcessesWithMemoryUsage(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        Map<String, String> processes = new TreeMap<String, String>();
        StringBuilder processesStr = new StringBuilder();
        // Makes one getProcessMemoryInfo call per process; the TreeMap keys by process name, so a
        // later process with the same name replaces the earlier entry.
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{procInfo.pid});
            // The Debug.MemoryInfo totals are in kilobytes, and the integer division by 1024
            // truncates to whole megabytes before Math.round sees the value, so 2047 kB becomes 1.
            String memorySituation = "private: " + String.valueOf(Math.round(memInfo[0].getTotalPrivateDirty() / 1024));
            memorySituation += (", pss:" + String.valueOf(Math.round(memInfo[0].getTotalPss() / 1024)));
            memorySituation += (", shared:" + String.valueOf(Math.round(memInfo[0].getTotalSharedDirty() / 1024)));
            processes.put(procInfo.processName, memorySituation);
        }

        // Produces entries such as "name - [private: 12, pss:20, shared:3], " in name order, with
        // the separator kept after the last entry too.
        for (String key : processes.keySet()) {
            processesStr.append(key + " - [");
            processesStr.append(processes.get(key));
            processesStr.append("], ");
        }

        return processesStr.toString();
    }

    public static Map<String, String> extractDebugInfo(Activity activity) {
        String orientation;
        String cpuCores;
        String availableMemory;
        String availableProcesses;
        int orientationConfiguration = activity.getResources().getConfiguration().orientation;
        // Only ORIENTATION_PORTRAIT maps to "portrait"; landscape, square and undefined all fall
        // through to "landscape".
        switch (orientationConfiguration) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = "portrait";
                break;
            default:
                orientation = "landscape";
        }

        cpuCores = String.valueOf(SystemUtils.getAvailableProcessors());
        availableMemory = String.valueOf(SystemUtils.getAvailableMemory(activity));
        availableProcesses = String.valueOf(SystemUtils.getAvailableProcessesWithMemoryUsage(activity));

        Map<String, String> debugInfo = new HashMap<>();
        debugInfo.put("orientation", orientation);
        debugInfo.put("cpucores", cpuCores);
        debugInfo.put("availablememory", availableMemory);
        debugInfo.put("processes", availableProcesses);

        log.debug("cpucores: " + debugInfo.get("cpucores"));
        log.debug("availablememory: " + debugInfo.get("availablememory"));
        return debugInfo;
    }

    /**
     * Width and height come from the deprecated getters of the default display, in pixels.
     */
    public static Dimension getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        Dimension res = new Dimension(display.getWidth(),
                display.getHeight());
        return res;
    }

    /**
     * Returns the first non-null CPU model reported, empty string otherwise.
     */
    public static String getCpuModel(SystemInfo si) {
        String cpuType = null;
        if (si != null) {
            // A null si skips the loop; a later CPU's model is taken only while every earlier one
            // reported null.
            for (CpuData cpuData : si.getCpus()) {
                if (cpuType == null) {
                    cpuType = (cpuData.getModel());
                }
            }
        }
        if (cpuType == null) {
            cpuType = "";
        }
        return cpuType;
    }

    /**
     * Returns the first non-null GPU renderer reported, empty string otherwise.
     */
    public static String getGpuModel(SystemInfo si) {
        String renderer = null;
        if (si != null) {
            for (GpuData gpuData : si.getGpus()) {
                if (renderer == null) {
                    renderer = gpuData.getRenderer();
                }
            }
        }
        if (renderer == null) {
            renderer = "";
        }
        return renderer;
    }

    /**
     * Runs logcat once in dump mode (-d), so the stream ends after the current log buffer instead
     * of following new messages; -v times puts a timestamp on each line.
     */
    public static InputStream getLogcatInputStream() {
        try {
            Process logcatProcess = Runtime.getRuntime().exec("logcat -d -v times");
            return logcatProcess.getInputStream();
        } catch (IOException e) {
            String error = "Failed to run logcat command to get log messages: " + e.getMessage();
            log.warn(error);
            // Even on failure the caller gets a readable stream, holding the error text instead of
            // log lines.
            return StreamUtil.stringToInputStream(error);
        }
    }

    public static int getAvailableProcessors() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Pattern.matches must match the whole file name, so "cpu0" is accepted while
                // "cpufreq" and "cpuidle" are not.
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the directory cannot be read; the resulting
            // NullPointerException, like any other exception, reaches the catch and the count
            // falls back to 1.
            return files.length;
        } catch (Exception e) {
            log.debug("Error counting CPUs" + e.getMessage());
            return 1;
        }
    }

    public static boolean checkGL30Support(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower
        // 16, so ES 3.0 is 0x30000 and ES 3.1 is 0x30001; any version from 3.0 up passes.
        return configurationInfo.reqGlEsVersion >= 0x30000;
    }

    public static boolean isAndroidTv(Context context) {
        boolean recognized = context.getPackageManager().hasSystemFeature("com.google.android.tv");
        String className = "com.nornetec.dmandroid.applicatioe.util.VersionUtil";
        log.debug(className, "Recognized as android tv: " + recognized);
        return recognized;
    }

    /**
     * Reads the version name of this app's own package; a null versionName and a failed lookup
     * both give "unknown", since UNABLE_TO_DETERMINE_UI_VERSION holds that same text.
     */
    public static String getVersionName(Context context) {
        try {

            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (pinfo.versionName == null) {
                return "unknown";
            }
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            String className = "com.nornetec.dmandroid.applicatioe.util.VersionUtil";
            log.error(className, "Unable to get package name for retrieving android application version", e);
            return UNABLE_TO_DETERMINE_UI_VERSION;
        }
    }

    public static boolean gtLollipop() {
        return true;
    }

    public static boolean gtIcsMr1() {
        return true;
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd-HH-mm-ss";

    public static final String UNABLE_TO_DETERMINE_UI_VERSION = "unknown";

    /**
     * The regex must match the whole string and captures only major.minor, so "OpenGL ES 3.2 build
     * 1" gives Version("3.2"); a string without the "OpenGL ES " prefix gives Version("0.0.0").
     */
    public static Version getOpenGLVersion(String openGLversion) {
        Pattern pattern = Pattern.compile("^OpenGL ES (\\d+\\.\\d+).*$");
        Matcher matcher = pattern.matcher(openGLversion);
        if (matcher.matches()) {
            return new Version(matcher.group(1));
        } else {
            return new Version("0.0.0");
        }
    }

    /**
     * A missing connectivity service and a missing active network both give false; otherwise the
     * result is whether the active network reports isConnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }

        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * With a Bundle, the driver string and the extension list come from its two keys, and the
     * version is parsed from the driver string. Without a Bundle, only the version is known: it is
     * read from ConfigurationInfo and the driver string is rebuilt as "OpenGL ES " plus that
     * version, while the extensions stay "". Every field stays "" if ActivityManager is also null.
     */
    public static OpenGLDetails buildOpenGLDetails(Context context, Bundle openGlDetailsOpt) {
        String openGLDriverVersion = "";
        String glVersion = "";
        String openGLExtensions = "";
        Matcher openGLVersionMatcher;

        if (openGlDetailsOpt != null) {
            openGLDriverVersion = openGlDetailsOpt.getString("com.nornetec.android.OPENGL_DETAILS");
            // getString returns null for an absent key; the matcher is then skipped and glVersion
            // becomes "0.0".
            if (openGLDriverVersion != null) {
                Pattern pattern = Pattern.compile("^OpenGL ES (\\d+\\.\\d+).*$");
                openGLVersionMatcher = pattern.matcher(openGLDriverVersion);
            } else {
                openGLVersionMatcher = null;
            }

            if (openGLVersionMatcher != null && openGLVersionMatcher.matches()) {
                glVersion = openGLVersionMatcher.group(1);
            } else {
                glVersion = "0.0";
            }
            // Can be null when the key is absent, and it is passed on to OpenGLDetails unchanged.
            openGLExtensions = openGlDetailsOpt.getString("com.nornetec.android.OPENGL_EXTENSIONS");
        } else {
            log.warn("Data returned from openGL test is null, we try parsing version from ConfigurationInfo");
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                glVersion = activityManager.getDeviceConfigurationInfo().getGlEsVersion();
                openGLDriverVersion = "OpenGL ES " + glVersion;
            }
        }
        log.info("OpenGL Driver Version: {}", openGLDriverVersion);
        log.info("OpenGL Extensions: {}", openGLExtensions);

        return new OpenGLDetails(glVersion, openGLDriverVersion, openGLExtensions);
    }

    /**
     * Takes the SoC name, GPU renderer and core description from the first entry of the CPUID
     * library's SoC table and combines them with Build fields and the display size. Each of those
     * three strings stays "" when CPUID cannot be created, fails to initialise or reports no SoC.
     */
    public static MyDeviceInfo buildMyDeviceInfo(Context context) {
        String socName = "";
        String gpuRenderer = "";

        String cores = "";

        CPUID cpuid = null;

        try {
            log.info("creating CPUID, {}", Thread.currentThread().getId());
            // Creation and init are guarded separately and catch Throwable, so errors as well as
            // exceptions are only logged, and init is tried only when an instance exists.
            cpuid = CPUID.getInstance();
        } catch (Throwable e) {
            log.error("creating CPUID failed.", e);
        }

        if (cpuid != null) {
            try {
                log.info("initializing CPUID, {}", Thread.currentThread().getId());
                cpuid.init(context);
                // Only the first SoC entry is used, and only when the table is non-empty.
                if (cpuid.socinfos.m_SocTable.size() > 0) {
                    socName = cpuid.socinfos.m_SocTable.get(0).m_szName;
                    gpuRenderer = cpuid.socinfos.m_SocTable.get(0).m_szGPURenderer;
                }

                // core info
                if (!socName.isEmpty()) {
                    // The core text is the first core set's name, plus "+" and the second set's
                    // name when that set exists with a non-empty name, so sets "A" and "B" give
                    // "A+B".
                    cores = cpuid.socinfos.m_SocTable.get(0).m_CoreSet_0.m_szName;
                    final boolean has2ndCpuCoreSet = cpuid.socinfos.m_SocTable.get(0).m_CoreSet_1 != null && !cpuid.socinfos.m_SocTable.get(0).m_CoreSet_1.m_szName.isEmpty();
                    if (has2ndCpuCoreSet) {
                        cores += "+";
                        cores += cpuid.socinfos.m_SocTable.get(0).m_CoreSet_1.m_szName;
                    }
                }

            } catch (Throwable e) {
                log.error("initializing CPUID failed.", e);
            }
        }

        // The SDK check keeps the API 31 Build fields from being read on older releases; both
        // branches pass the same first ten arguments.
        if (Build.VERSION.SDK_INT >= 31) {

            return new MyDeviceInfo(Build.BRAND,
                    Build.MODEL,
                    Build.DEVICE,
                    Build.MANUFACTURER,

                    cores,
                    socName,
                    gpuRenderer,
                    Build.VERSION.RELEASE,
                    SystemUtils.getDisplaySize(context),
                    Build.HARDWARE,
                    Build.SKU,              // 31 and above
                    Build.ODM_SKU,          // 31 and above
                    Build.SOC_MODEL,            // 31 and above
                    Build.SOC_MANUFACTURER);    // 31 and above

        } else {

            return new MyDeviceInfo(Build.BRAND,
                    Build.MODEL,
                    Build.DEVICE,
                    Build.MANUFACTURER,

                    cores,
                    socName,
                    gpuRenderer,
                    Build.VERSION.RELEASE,
                    SystemUtils.getDisplaySize(context),
                    Build.HARDWARE,
                    "",   // the fields below need SDK 31 and above, left empty for SDK 30 and below
                    "",
                    "",
                    "");

        }
    }
}
