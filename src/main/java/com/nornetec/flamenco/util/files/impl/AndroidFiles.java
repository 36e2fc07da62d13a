package com.nornetec.flamenco.util.files.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.nornetec.flamenco.util.files.FileHandle;
import com.nornetec.flamenco.util.files.Files;

import java.io.File;

/**
 * {@link Files} on Android: absolute paths as they are, external paths under the external storage
 * root.
 */
public class AndroidFiles implements Files {
    public AndroidFiles(Context context, AssetManager assets) {
    }

    @Override
    public FileHandle absolute(String path) {
        return new FileHandle(new File(path));
    }

    @Override
    public FileHandle external(String path) {
        return new FileHandle(new File(Environment.getExternalStorageDirectory(), path));
    }
}
