package com.nornetec.arielle.model.types.internal;

/**
 * Unit of a result value, with the English text written after the number.
 */
public enum Unit {

    UNITLESS(""),
    POINTS("points"),
    FPS("fps"),
    FP10S("fp10s"),
    FP100S("fp100s"),
    BYTES_PER_S("B/s"),
    MB_S("MB/s"),
    PERCENTAGE("%"),
    BASIS_POINT("bp"),
    PERMILLE("\u2030"),
    SECONDS("s"),
    MILLISECONDS("ms"),
    MICROSECONDS("\u00b5s"),
    DCPS("draw calls/s"),
    DCPF("draw calls/frame"),
    TPS("tps");

    private final String englishUnit;

    Unit(String englishUnit) {
        this.englishUnit = englishUnit;
    }

    public String getEnglishUnit() {
        return englishUnit;
    }
}
