package com.nornetec.arielle.model.testdbloaders;

import com.nornetec.arielle.model.types.BenchmarkTestApiFamily;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.model.types.Preset;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableMap;

/**
 * The unknown test: what lookups give when no test matches. It is the test database's own
 * UNKNOWN_UNKNOWN entry, and the database hands out this instance for it, so callers may compare
 * with ==.
 */
public final class UnknownTestAndPresetType {

    public static final TestAndPresetType UNKNOWN = new TestAndPresetType(BenchmarkTestFamily.UNKNOWN, Preset.UNKNOWN,
            "Unknown Unknown", "UnknownUnknownUnknown", "UNKNOWN_UNKNOWN", "Unknown", "unknown-*",
            ImmutableMap.of(Product.UNKNOWN, BenchmarkTestApiFamily.UNKNOWN));

    private UnknownTestAndPresetType() {
    }
}
