package com.nornetec.arielle.license;

import java.io.File;

/**
 * Where a platform keeps a licence key given as a file. The context is the platform's own (an
 * Android Context on Android).
 */
public interface LicenseKeyFileHandler {

    /**
     * The key in the file, or "" when there is none.
     */
    String readLicenseKeyFile(Object context);

    File getLicenseFile(Object context);

    boolean storeKey(String key);

    String restoreKey();
}
