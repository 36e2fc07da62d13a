package com.nornetec.arielle.model.testdbloaders;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultType;

/**
 * Named handles for result types, each resolved once from TestDb when this class is initialized.
 * A name that the loaded database lacks resolves to UnknownResultType.UNKNOWN.
 */
public final class AllResultTypes {

    public static final ResultType PCMA_WORK_SCORE = TestDb.findResultTypeByJavaConstantName("PCMA_WORK_SCORE");

    public static final ResultType OMM_ON_FINAL_FPS_CUSTOM = TestDb.findResultTypeByJavaConstantName("OMM_ON_FINAL_FPS_CUSTOM");

    public static final ResultType OMM_OFF_FINAL_FPS_CUSTOM = TestDb.findResultTypeByJavaConstantName("OMM_OFF_FINAL_FPS_CUSTOM");

    private AllResultTypes() {
    }
}
