package com.nornetec.arielle.monitoring;

import com.nornetec.arielle.monitoring.keys.BatterySeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuCoreSeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuLoadSeriesKey;
import com.nornetec.arielle.monitoring.keys.CpuSeriesKey;
import com.nornetec.arielle.monitoring.keys.EventSeriesKey;
import com.nornetec.arielle.monitoring.keys.GpuSeriesKey;
import com.nornetec.arielle.monitoring.keys.PowerSourceSeriesKey;
import com.nornetec.arielle.monitoring.keys.RelativeTimeSeriesKey;
import com.nornetec.arielle.monitoring.keys.RunTimeSeriesKey;
import com.nornetec.arielle.monitoring.keys.ThermalZoneSeriesKey;
import com.nornetec.arielle.monitoring.keys.UndefinedKey;
import com.nornetec.arielle.monitoring.keys.UnrecognizedKey;
import com.nornetec.arielle.monitoring.keys.VariantSeriesKey;

/**
 * Builds and parses series key names. A name is a tag naming the key class followed by the key's
 * fields, all joined by ":", e.g. "Battery:BATTERY_LEVEL:CPU_ID:INTERVAL/1000". A variant key puts
 * "Variant:AVERAGE:" and a relative-time key "RelTime:" in front of the name of the key they wrap.
 * Free text (a GPU or thermal zone name) comes last, so it may hold ":" itself.
 */
public final class SeriesKeyUtil {

    public static final String SEPARATOR = ":";

    private SeriesKeyUtil() {
    }

    public static String buildName(String tag, VariableType variableType, DataSourceType dataSourceType,
            SamplingInfo samplingInfo, Object... extra) {
        StringBuilder name = new StringBuilder(tag).append(SEPARATOR).append(variableType.name())
                .append(SEPARATOR).append(dataSourceType.name()).append(SEPARATOR).append(samplingInfo);
        for (Object e : extra) {
            name.append(SEPARATOR).append(e);
        }
        return name.toString();
    }

    /**
     * A name that is not one this class builds gives an UndefinedKey holding the name.
     */
    public static SeriesKey parseByName(String name) {
        SeriesKey key = parse(name);
        return key != null ? key : new UndefinedKey(name);
    }

    /**
     * A name that is not one this class builds gives an UnrecognizedKey with the given sampling
     * info.
     */
    public static SeriesKey parseByName(String name, SamplingInfo samplingInfo) {
        SeriesKey key = parse(name);
        return key != null ? key : new UnrecognizedKey(samplingInfo, name);
    }

    private static SeriesKey parse(String name) {
        if (name == null) {
            return null;
        }
        if (name.equals(RunTimeSeriesKey.INSTANCE.getName())) {
            return RunTimeSeriesKey.INSTANCE;
        }
        if (name.equals(EventSeriesKey.INSTANCE.getName())) {
            return EventSeriesKey.INSTANCE;
        }
        String[] parts = name.split(SEPARATOR, -1);
        SeriesKey key = null;
        try {
            if (parts[0].equals(VariantSeriesKey.TAG) && parts.length > 2) {
                key = new VariantSeriesKey(DataVariant.valueOf(parts[1]), parseByName(rest(name, 2)));
            } else if (parts[0].equals(RelativeTimeSeriesKey.TAG) && parts.length > 1) {
                key = new RelativeTimeSeriesKey(parseByName(rest(name, 1)));
            } else if (parts.length >= 4) {
                key = parseSampledKey(parts, name);
            }
        } catch (IllegalArgumentException e) {
            // Unknown enum constant or a number that does not parse.
            return null;
        }
        // Only a name that the parsed key writes back unchanged counts as recognised.
        return key != null && name.equals(key.getName()) ? key : null;
    }

    private static SeriesKey parseSampledKey(String[] parts, String name) {
        VariableType variableType = VariableType.valueOf(parts[1]);
        DataSourceType dataSourceType = DataSourceType.valueOf(parts[2]);
        SamplingInfo samplingInfo = SamplingInfo.parse(parts[3]);
        if (samplingInfo == null) {
            return null;
        }
        switch (parts[0]) {
            case BatterySeriesKey.TAG:
                return new BatterySeriesKey(samplingInfo, dataSourceType, variableType);
            case CpuSeriesKey.TAG:
                if (parts.length < 5) {
                    return null;
                }
                return new CpuSeriesKey(samplingInfo, dataSourceType, variableType, Integer.parseInt(parts[4]));
            case CpuLoadSeriesKey.TAG:
                if (parts.length < 5) {
                    return null;
                }
                return new CpuLoadSeriesKey(samplingInfo, dataSourceType, variableType, Integer.parseInt(parts[4]));
            case CpuCoreSeriesKey.TAG:
                if (parts.length < 6) {
                    return null;
                }
                return new CpuCoreSeriesKey(samplingInfo, dataSourceType, variableType,
                        Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
            case GpuSeriesKey.TAG:
                return new GpuSeriesKey(samplingInfo, dataSourceType, variableType, rest(name, 4));
            case ThermalZoneSeriesKey.TAG:
                return new ThermalZoneSeriesKey(rest(name, 4), variableType, dataSourceType, samplingInfo);
            case PowerSourceSeriesKey.TAG:
                return new PowerSourceSeriesKey(samplingInfo);
            case DrawCallsSeriesKey.TAG:
                return new DrawCallsSeriesKey();
            default:
                return null;
        }
    }

    /**
     * The part of the name after its first count separators; null when there is none.
     */
    private static String rest(String name, int count) {
        int index = -1;
        for (int i = 0; i < count; i++) {
            index = name.indexOf(SEPARATOR, index + 1);
            if (index < 0) {
                return null;
            }
        }
        return name.substring(index + 1);
    }
}
