package com.nornetec.booga.files.impl;

import android.content.res.AssetManager;

/**
 * The workload apps' name for {@link com.nornetec.flamenco.util.files.impl.AndroidFiles}: they have
 * no application context to give.
 */
public class AndroidFiles extends com.nornetec.flamenco.util.files.impl.AndroidFiles {

    public AndroidFiles(AssetManager assets) {
        super(null, assets);
    }
}
