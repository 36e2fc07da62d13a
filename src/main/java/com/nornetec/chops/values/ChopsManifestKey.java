package com.nornetec.chops.values;

import com.nornetec.chops.model.ChopsManifest;

/**
 * Key of a document on the content server: {@code <base url>/<folder>/<file name>}.
 */
public interface ChopsManifestKey {

    Class<? extends ChopsManifest> getType();

    String toFolder();

    String toFileName();
}
