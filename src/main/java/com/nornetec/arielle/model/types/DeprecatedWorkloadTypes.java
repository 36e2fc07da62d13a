package com.nornetec.arielle.model.types;

import com.google.common.collect.ImmutableMultimap;

/**
 * Workload types that older result files name, each with its replacements, one per preset. No
 * workload type of this tree's catalogue is deprecated.
 */
public final class DeprecatedWorkloadTypes {

    public static final ImmutableMultimap<WorkloadType, WorkloadType> DEPRECATED_WORKLOAD_TYPES_TO_GOOD_TYPES =
            ImmutableMultimap.of();

    private DeprecatedWorkloadTypes() {
    }
}
