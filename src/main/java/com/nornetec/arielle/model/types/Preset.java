/*
 * Enumerates benchmark presets and converts between constants, numeric ids and short names.
 * Jackson writes a preset with getShortNameOrDefaultD and reads it with getPresetByShortName, so
 * DEFAULT, whose short name is empty, travels as D and comes back as DEFAULT. The lookups differ
 * in strictness: the JSON creator throws on an unknown short name, while
 * tryParseByShortNameOrDefault and getPreset fall back to DEFAULT. Named immutable sets group
 * presets for callers, and isCustom tests membership in a private set.
 */
package com.nornetec.arielle.model.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

/**
 * Each preset has a numeric id, a display name and a short name, and the short name is its JSON
 * form. Some ids are shared, so a lookup by id returns the first matching constant in declaration
 * order.
 */
public enum Preset {

    /**
     * Shares id 0 with DEFAULT and is declared first, so getPreset(0) returns UNKNOWN, not
     * DEFAULT.
     */
    UNKNOWN(         0, "Unknown",                      "*"),
    ENTRY(           1, "Entry",                        "E"),
    PERFORMANCE(     2, "Performance",                  "P"),

    HIGH(            3, "High",                         "H"),
    EXTREME(         4, "Extreme",                      "X"),
    UNLIMITED(       5, "Unlimited",                    "U"),
    /**
     * Ids are not in declaration order here; the order only matters when ids tie.
     */
    ENTRY_UNLIMITED( 7, "Entry Unlimited",              "Y"),

    ULTRA(           6, "Ultra",                        "R"),

    ES_30_HDR(      11, "Open GL ES 3.0 HDR",           "I"),
    ES_31_HDR(      12, "Open GL ES 3.1 HDR",           "J"),
    ES_30_HDR_UNLIMITED(13, "Open GL ES 3.0 HDR Unlimited", "K"),
    ES_31_HDR_UNLIMITED(14, "Open GL ES 3.1 HDR Unlimited", "L"),
    ES_30(          15, "Open GL ES 3.0",               "M"),
    ES_31(          16, "Open GL ES 3.1",               "N"),
    ES_30_UNLIMITED(17, "Open GL ES 3.0 Unlimited",     "V"),
    ES_31_UNLIMITED(18, "Open GL ES 3.1 Unlimited",     "W"),

    METAL(          19, "Metal",                        "F"),
    METAL_UNLIMITED(20, "Metal Unlimited",              "G"),

    CONVENTIONAL(  21, "Conventional",                   "O"),
    ACCELERATED(   22, "Accelerated",                    "A"),
    VULKAN(        23, "Vulkan",                         "B"),
    VULKAN_UNLIMITED(24, "Vulkan Unlimited",             "BU"),
    DX_11(         25, "DirectX 11",                     "Z"),
    DX_11_UNLIMITED(26, "DirectX 11 Unlimited",          "S"),
    EXTREME_UNLIMITED(27, "Extreme Unlimited",           "XU"),
    LIGHT          (28, "Light",                         "LT"),
    /**
     * Shares id 28 with LIGHT, so getPreset(28) returns LIGHT.
     */
    LIGHT_UNLIMITED(28, "Light Unlimited",               "LTU"),

    DESKTOP            (202, "Desktop",                  "DE"),
    HMD                (203, "HMD",                      "HMD"),
    EXPERIENCE_DESKTOP(204, "Experience Desktop",        "EXPD"),
    /**
     * Shares id 204 with EXPERIENCE_DESKTOP, which getPreset returns for 204.
     */
    EXPERIENCE_HMD     (204, "Experience HMD",           "EXPH"),
    STRESS             (205, "Stress",                   "STR"),
    SUST_QUICK         (206, "Sustainability Quick",     "SUSTQUICK"),
    SUST_HOUR          (207, "Sustainability Hour",      "SUSTHOUR"),
    SUST_DAY           (208, "Sustainability Day",       "SUSTDAY"),
    SUST_WEEK          (209, "Sustainability Week",      "SUSTWEEK"),
    BATTERY_COMPLETE_DISCHARGE(301, "Battery Complete Discharge", "BCD"),

    LEVEL_1     (666, "Level 1",    "L1"),
    LEVEL_2     (667, "Level 2",    "L2"),
    CUSTOM         (99, "Custom",                         "C"),

    PCMARK(                  999, "PCMARK",         "PCMARK"),
    ESSENTIALS(100, "Essentials", "Essentials"),
    PRODUCTIVITY(101, "Productivity", "Productivity"),
    DCC(102, "Digital Content Creation", "DCC"),
    GAMING(103, "Gaming", "Gaming"),

    /**
     * Has an empty short name; it is written to JSON as D, and both short-name lookups map an
     * empty string to this constant.
     */
    DEFAULT(          0, "Default",        "");



    public static final ImmutableSet<Preset> DEFAULT_CUSTOM = ImmutableSet.of(DEFAULT, CUSTOM);

    public static final ImmutableSet<Preset> ACC_CONV_CUSTOM = ImmutableSet.of(ACCELERATED, CONVENTIONAL, CUSTOM);
    public static final ImmutableSet<Preset> ACC_CONV = ImmutableSet.of(ACCELERATED, CONVENTIONAL);

    public static final ImmutableSet<Preset> DEFAULT_ONLY_SET = ImmutableSet.of(DEFAULT);

    public static final ImmutableSet<Preset> UNKNOWN_ONLY_SET = ImmutableSet.of(UNKNOWN);

    private final int id;
    private final String name;
    private final String shortName;

    Preset(int id, String name, String shortName) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns an empty string for the three placeholder presets CUSTOM, UNKNOWN and DEFAULT, and
     * the display name otherwise, e.g. HIGH gives High.
     */
    public String getSensibleNameOrEmpty() {
        switch (this) {
            case CUSTOM:
            case UNKNOWN:
            case DEFAULT:
                return "";

            default:
                return name;
        }
    }

    public String getShortName() {
        return shortName;
    }

    @JsonValue
    public String getShortNameOrDefaultD() {
        if (this == DEFAULT) {
            return "D";
        } else {
            return shortName;
        }
    }

    @JsonCreator
    public static Preset getPresetByShortName(String shortName) {
        if (shortName.equals("D")) {
            return DEFAULT;
        }
        for (Preset preset : values()) {
            if (preset.getShortName().equals(shortName)) {
                return preset;
            }
        }
        throw new IllegalArgumentException("Failed to parse Preset short name: " + shortName);
    }

    /**
     * Null, empty and unmatched names all give DEFAULT. D is not special-cased here, but it also
     * ends in DEFAULT through the fallback.
     */
    public static Preset tryParseByShortNameOrDefault(String shortName) {
        if (Strings.isNullOrEmpty(shortName)) {
            return DEFAULT;
        }

        for (Preset preset : values()) {
            if (shortName.equals(preset.shortName)) {
                return preset;
            }
        }
        return DEFAULT;
    }

    /**
     * Returns the first constant with this id, or DEFAULT for an id that no constant has, e.g.
     * 500.
     */
    public static Preset getPreset(int id) {
        for (Preset preset : values()) {
            if (id == preset.getId()) {
                return preset;
            }
        }
        return DEFAULT;
    }


    /**
     * Declared after the constants it lists, since enum static fields initialize only after the
     * constants exist.
     */
    private static final ImmutableSet<Preset> CUSTOM_PRESETS = ImmutableSet.of(
            UNKNOWN,
            CUSTOM,
            EXPERIENCE_DESKTOP,
            EXPERIENCE_HMD);

    /**
     * True only for UNKNOWN, CUSTOM, EXPERIENCE_DESKTOP and EXPERIENCE_HMD; DEFAULT is not custom,
     * even though DEFAULT_CUSTOM contains it.
     */
    public boolean isCustom() {
        return CUSTOM_PRESETS.contains(this);
    }
}
