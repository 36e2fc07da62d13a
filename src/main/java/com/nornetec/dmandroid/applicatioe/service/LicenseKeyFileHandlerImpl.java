/*
 * Reads a license key from a text file in the app's external files directory and returns it as one
 * trimmed string. readLicenseKeyFile gets the path from getLicenseFile, opens it and passes the
 * stream to readLicenseFile, which decodes it as UTF-8 and strips line breaks. Any failure gives
 * an empty key instead of an exception. storeKey and restoreKey keep nothing.
 */
package com.nornetec.dmandroid.applicatioe.service;

import android.content.Context;
import android.util.Log;

import com.nornetec.arielle.license.LicenseKeyFileHandler;
import com.nornetec.dmandroid.applicatioe.consts.DmAndroidConstants;
import com.google.common.io.CharStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicenseKeyFileHandlerImpl implements LicenseKeyFileHandler {
    private static String TAG = "licensekeyreader";
    private static final String CHARSET_NAME = "UTF-8";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LicenseKeyFileHandlerImpl theInstance = null;

    public static LicenseKeyFileHandlerImpl getInstance() {
        if (theInstance == null) {
            theInstance = new LicenseKeyFileHandlerImpl();
        }
        return theInstance;
    }

    @Override
    public String readLicenseKeyFile(Object objct) {
        String key;

        try {
            Log.d(TAG, "readLicenseKeyFile()");
            Context ctxt = (Context) objct;
            File file = getLicenseFile(ctxt);
            key = readLicenseFile(new FileInputStream(file));

        } catch (Exception e) {
            // Any exception leaves the key empty, including a missing file or an argument that is
            // not a Context.
            key = "";
            Log.d(TAG, "Looking for a license key file from sdcard: " + e.getMessage());
        }
        return key;
    }

    @Override
    public File getLicenseFile(Object objct) {
        Context ctxt = (Context) objct;
        File sdCardKeyFolder = ctxt.getExternalFilesDir(null);
        File dmandroidDir = new File(sdCardKeyFolder, DmAndroidConstants.DMDIR_ON_SD_CARD);
        return new File(dmandroidDir, "key.txt");
    }

    @Override
    public boolean storeKey(String key) {
        return false;
    }
    @Override
    public String restoreKey() {
        return "";
    }

    private String readLicenseFile(InputStream stream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(stream, CHARSET_NAME);
        // Every CR and LF is removed, not only those at the ends, so a file holding AB, a newline,
        // CD and a newline gives ABCD. trim then drops any outer spaces.
        String key = CharStreams.toString(inputStreamReader).replace("\n", "").replace("\r", "").trim();
        Log.d(TAG, "License key read, length: " + key.length());
        inputStreamReader.close();
        stream.close();
        return key;
    }
}
