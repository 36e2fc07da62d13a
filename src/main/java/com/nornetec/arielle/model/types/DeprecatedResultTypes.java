package com.nornetec.arielle.model.types;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;

/**
 * Result types that older result files name, each with the types that replace it. No result type
 * of this tree's catalogue is deprecated.
 */
public final class DeprecatedResultTypes {

    private static final ImmutableSetMultimap<ResultType, ResultType> DEPRECATED_TO_GOOD_TYPES = ImmutableSetMultimap.of();

    private DeprecatedResultTypes() {
    }

    public static boolean isDeprecated(ResultType resultType) {
        return DEPRECATED_TO_GOOD_TYPES.containsKey(resultType);
    }

    /**
     * The replacements of a deprecated type, empty for any other type.
     */
    public static ImmutableSet<ResultType> nonDeprecatedOptions(ResultType resultType) {
        return DEPRECATED_TO_GOOD_TYPES.get(resultType);
    }
}
