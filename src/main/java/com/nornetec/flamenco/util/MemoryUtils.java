/*
 * Reports memory and storage figures from Android system services, the Java runtime, /proc/meminfo
 * and the data partition's file system statistics. The methods work independently, except that
 * sufficientTotalMemory relies on getTotalInternalMemoryBytes, which caches its result in a static
 * field after the first call. The runtime queries return -1 on failure, and the meminfo read
 * returns a fixed 10 GiB when it fails or does not match.
 */
package com.nornetec.flamenco.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryUtils {

    /**
     * Fallback for getTotalMemoryBytes when /proc/meminfo cannot be read or parsed: 10 × 1024³
     * bytes, or 10 GiB. The final 1024L makes that last multiplication long, so the product does
     * not overflow int.
     */
    private static final long SAFE_MEMORY_AMOUNT = 10 * 1024 * 1024 * 1024L;

    private static final Logger logger = LoggerFactory.getLogger(MemoryUtils.class);

    /**
     * The 1 GiB threshold that sufficientTotalMemory compares against.
     */
    private static final long REQUIRED_MEMORY_AMOUNT = 1024 * 1024 * 1024L;
    /**
     * Cache for getTotalInternalMemoryBytes, where 0 means not yet computed. A partition that
     * reports 0 bytes would therefore be queried again on each call.
     */
    private static long totalMemoryBytes = 0;

    public static long getFreeMemoryBytes(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is the memory ActivityManager reports as available system-wide, not this
        // process's share.
        return memoryInfo.availMem;
    }

    public static long getFreeMemoryBytesApp() {
        try {
            // This is the free space inside the heap the runtime has currently allocated, not the
            // heap's maximum limit.
            return Runtime.getRuntime().freeMemory();
        } catch (Exception e) {
            logger.error("Could not get app memory usage", e);
            return -1;
        }
    }

    /* Total heap memory currently held by the app's runtime. */
    public static long getTotalMemoryBytesApp() {
        try {
            return Runtime.getRuntime().totalMemory();
        } catch (Exception e) {
            logger.error("Could not get app memory usage", e);
            return -1;
        }
    }

    public static boolean sufficientTotalMemory() {
        long totalMemoryBytes = getTotalInternalMemoryBytes();
        logger.debug("total memory bytes:" + totalMemoryBytes + ", required: " + REQUIRED_MEMORY_AMOUNT);
        // Compares the data partition's size from getTotalInternalMemoryBytes, not RAM, with the 1
        // GiB threshold.
        return (totalMemoryBytes >= REQUIRED_MEMORY_AMOUNT);
    }

    public static long getTotalMemoryBytes() {
        long result = SAFE_MEMORY_AMOUNT;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // Only the first line is read, so MemTotal must appear there; otherwise the fallback
            // stays as the result.
            String line = reader.readLine();
            reader.close();
            reader = null;
            String meminfoPrefix = "MemTotal";
            Pattern pattern = Pattern.compile("\\s*" + meminfoPrefix + "\\:\\s*(\\d+)\\s*kB");
            logger.debug("meminfo:" + line);
            Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
                // For example, the line "MemTotal:  2048000 kB" matches and yields 2048000 × 1024
                // = 2097152000 bytes.
                result = 1024 * Long.parseLong(matcher.group(1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    public static long getTotalInternalMemoryBytes() {
        if (totalMemoryBytes == 0) {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // The size is block size times block count, e.g. 4096 × 1000000 = 4096000000 bytes. It
            // is computed once and reused on later calls.
            totalMemoryBytes = blockSize * totalBlocks;
        }
        return totalMemoryBytes;
    }

}
