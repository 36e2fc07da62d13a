package com.nornetec.arielle.model.testdbloaders;

import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.ResultBaseType;
import com.nornetec.arielle.model.types.ResultType;
import com.google.common.collect.ImmutableList;

/**
 * The unknown result type: what lookups give when no result type matches. It is the test
 * database's own UNKNOWN entry, and the database hands out this instance for it, so callers may
 * compare with ==.
 */
public final class UnknownResultType {

    public static final ResultType UNKNOWN = new ResultType("UNKNOWN", "Unknown", ResultBaseType.UNKNOWN, "Unknown",
            1000000, null, Preset.DEFAULT, ImmutableList.of(UnknownTestAndPresetType.UNKNOWN));

    private UnknownResultType() {
    }
}
