/*
 * Resolves workload set types from names, using two maps built once in a static initializer from
 * the enum types and the OpenCl-off types. findByName tries the exact name first. It then splits
 * the name at the first underscore into a base and a device id, and builds an OpenCl type when the
 * base is known; otherwise it returns UNKNOWN. getByName turns UNKNOWN into an exception, and
 * safeFindByName turns an IllegalArgumentException into UNKNOWN.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.model.types.WorkloadSetTypeEnum;
import com.nornetec.arielle.model.types.WorkloadSetTypeOpenClDeviceId;
import com.nornetec.arielle.model.types.WorkloadSetTypeOpenClOff;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

/**
 * Utility class to match built-in types by name.
 */
public class WorkloadSetTypeUtil {

    private static final ImmutableMap<String, WorkloadSetType> byName;
    private static final ImmutableMap<String, WorkloadSetTypeOpenClOff> byOpenClNameBase;

    static {
        ImmutableMap.Builder<String, WorkloadSetType> byNameBuilder = new ImmutableMap.Builder<>();
        ImmutableMap.Builder<String, WorkloadSetTypeOpenClOff> byOpenClNameBaseBuilder = new ImmutableMap.Builder<>();

        for (WorkloadSetType value : WorkloadSetTypeEnum.values()) {
            byNameBuilder.put(value.getName(), value);
        }

        for (WorkloadSetTypeOpenClOff value : WorkloadSetTypeOpenClOff.values()) {
            // OpenCl-off types are reachable both by full name and by name base.
            byNameBuilder.put(value.getName(), value);
            byOpenClNameBaseBuilder.put(value.getNameBase(), value);
        }

        // Guava's build() throws on duplicate keys, so two types with the same name, across either
        // loop, would fail class initialization.
        byName = byNameBuilder.build();
        byOpenClNameBase = byOpenClNameBaseBuilder.build();
    }

    /**
     * Get by name, will not return unknown
     *
     * @throws IllegalArgumentException if unable to find type
     */
    public static WorkloadSetType getByName(String name) {
        WorkloadSetType result = findByName(name);
        if (result == WorkloadSetTypeEnum.UNKNOWN) {
            throw new IllegalArgumentException("WorkloadSetType not found with name: " + name);
        }
        return result;
    }

    /**
     * @return The found type or {@link WorkloadSetTypeEnum#UNKNOWN} if unable to match type.
     */
    public static WorkloadSetType findByName(String name) {
        // Null and empty names throw here rather than yielding UNKNOWN.
        if (StringUtils.isEmptyOrNull(name)) {
            throw new IllegalArgumentException("WorkloadSetType not found with name: " + name);
        }

        Preconditions.checkArgument(name != null, "Name can't be null.");

        if (byName.containsKey(name)) {
            return byName.get(name);
        }

        // idx > 0 requires at least one character before the underscore. Splitting at the first
        // underscore lets the device id contain further underscores: a name X_Y_Z gives base X and
        // device id Y_Z.
        int idx = name.indexOf("_");
        if (idx > 0) {
            String base = name.substring(0, idx);
            String deviceId = name.substring(idx + 1);
            if (byOpenClNameBase.containsKey(base)) {
                return WorkloadSetTypeOpenClDeviceId.makeWorkloadSetTypeOpenCl(byOpenClNameBase.get(base), WorkloadSetTypeOpenClDeviceId.convertDeviceIdFromXml(deviceId));
            }
        }

        return WorkloadSetTypeEnum.UNKNOWN;
    }

    // This is safe version that will return UNKNOWN set type if set type was not matched
    public static WorkloadSetType safeFindByName(String name) {
        try {
            return findByName(name);
        } catch (IllegalArgumentException ex) {
            // Catches the exception thrown for null or empty names, and any other
            // IllegalArgumentException raised during the lookup.
            return WorkloadSetTypeEnum.UNKNOWN;
        }
    }
}
