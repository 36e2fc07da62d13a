/*
 * Small float and double helpers that pick by absolute value, clamp to a range and round to a
 * fixed number of decimals.
 */
package com.nornetec.flamenco.util;

public class Math2 {
    // Returns value with smallest absolute value
    public static float minAbs(float x, float y) { return lessAbs(x, y) ? x : y; }
    public static double minAbs(double x, double y) { return lessAbs(x, y) ? x : y; }

    // Returns value with greatest absolute value
    public static float maxAbs(float x, float y) { return lessAbs(x, y) ? y : x; }
    public static double maxAbs(double x, double y) { return lessAbs(x, y) ? y : x; }

    /**
     * The comparison is strict, so ties go to y in minAbs and to x in maxAbs, e.g. minAbs(-2, 2)
     * is 2 and maxAbs(-2, 2) is -2.
     */
    private static boolean lessAbs(float x, float y) {
        return Math.abs(x) < Math.abs(y);
    }

    private static boolean lessAbs(double x, double y) {
        return Math.abs(x) < Math.abs(y);
    }

    /**
     * Bounds may come in either order; reversed ones are swapped, e.g. clipRange(15, 10, 0) gives
     * 10.
     */
    public static int clipRange(int x, int a, int b) {
        if(a > b)
            return clipRange(x, b, a);

        return Math.min(Math.max(x, a), b);
    }

    public static float clipRange(float x, float a, float b) {
        if(a > b)
            return clipRange(x, b, a);

        return Math.min(Math.max(x, a), b);
    }

    // Round to 1st decimal accuracy
    public static float round10(double value) {
        // The value is narrowed to float and Math.round rounds halves up, e.g. 1.25 becomes 12.5,
        // then 13, then 1.3.
        return (float)Math.round((float)value * 10.0f) / 10.0f;
    }

    // Round to 2nd decimal accuracy
    public static float round100(double value) {
        return (float)Math.round((float)value * 100.0f) / 100.0f;
    }

    // Round to 3rd decimal accuracy
    public static float round1000(double value) {
        return (float)Math.round((float)value * 1000.0f) / 1000.0f;
    }
}
