package com.nornetec.arielle.model.types;

import com.google.common.collect.ImmutableMultimap;

/**
 * Workload set types that older result files name and their current replacements. No set type of
 * this tree's catalogue is deprecated.
 */
public final class DeprecatedWorkloadSetTypes {

    public static final ImmutableMultimap<WorkloadSetType, WorkloadSetType> DEPRECATED_WORKLOAD_SET_TYPES_TO_GOOD_TYPES =
            ImmutableMultimap.of();

    private DeprecatedWorkloadSetTypes() {
    }
}
