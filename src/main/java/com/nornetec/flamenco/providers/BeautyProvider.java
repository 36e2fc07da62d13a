package com.nornetec.flamenco.providers;

import android.content.Context;

import com.nornetec.arielle.productdb.DlcDefinition;
import com.google.common.collect.ImmutableList;

import java.io.File;

/**
 * <br><br>
 * This interface is a group of utilities that provide benchmark data.<br>
 * Here, benchmark-given data means data that FFDev cannot get from whre else,
 * examples are reference scores etc.
 */
public interface BeautyProvider {
    /**
     * <br>
     * Here, tests refers to objects of type {@link TestAndPresetType},<br>
     * which is the class describing each test, combining {@link BenchmarkTestFamily} and {@link Preset},
     * and uniquely describing each test.<br><br>
     * <p>
     * Regarding test metadata: The benchmark it self knows what tests are available and metadata
     * about each test. In addition, the cloud service open to us offers the same metadata in the
     * form of the testDb json (json version of TestDb.java). The metadata offered by TestDb is not
     * all that interesting for all tests (for example, we write the recommended preset anyway on
     * the tile for that test). <br><br>
     * <p>
     * <p>
     * This method is to return DlcDefinitions for the list of DLCs used for tests.
     */
    ImmutableList<DlcDefinition> loadDlcData();

    /**
     * Result folder name, it changes depends on environment
     */
    String getResultFolderName();

    /**
     * FFDev's testDb file have list of benchmark test version(e.g. 3.x.y.z)
     *
     * @return TRUE : get the benchmark test list from FFDev testDb file
     * FALSE : get the benchmark test list from Arielle testDb file
     */
    Boolean loadTestDb();

    /**
     * Load side-loads folder has scores json files.
     */
    File getSideloadsDirectory(Context context);

}
