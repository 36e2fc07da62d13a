/*
 * Normalizes version strings into a fixed-width lowercase form so they can be compared as plain
 * strings. A version has up to four dot-separated parts and an optional flavor after whitespace.
 * Each part is left-padded with '0' to six characters and the flavor with spaces, so "1.2" becomes
 * "000001.000002.000000.000000" followed by seven spaces. The comparison methods normalize both
 * sides with the lax pattern and compare the results, and the file-name methods swap separators
 * for underscores and back. isVersionNumber instead uses the stricter pattern.
 */
package com.nornetec.arielle.util;

import com.google.common.collect.ImmutableList;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionNumberUtil {

    public static final String SEPARATOR = ".";
    private static final String FLAVOR_SEPARATOR = " ";
    private static final String FLAVOR_PADDING = " ";
    private static final String NUMBER_PADDING = "0";
    /**
     * 27 characters, the length of the four numeric parts without a flavor.
     */
    public static final String ZERO = "000000.000000.000000.000000"; //NOT including any flavors in this zero
    public static final int VERSION_NUMBER_PARTS = 5;
    /**
     * Three six-character parts plus three separators: 3 * 6 + 3 = 21.
     */
    private static final int FOURTH_PART_START_INDEX = 21;

    public static final int NORMALIZED_ZERO_COUNT = 6;
    /**
     * Five six-character fields and four separators: 6 * 5 + 4 = 34; the no-flavor length is 6 * 4
     * + 3 = 27.
     */
    public static final int NORMALIZED_NUMBER_LENGTH = NORMALIZED_ZERO_COUNT * 5 + 4;
    public static final int NORMALIZED_NUMBER_LENGTH_NO_FLAVOR = NORMALIZED_ZERO_COUNT * 4 + 3;

    /*
     * Regex components:
     * \s*       - Trim left
     * {#}       - Allowed length of a part
     * [\p{Alnum}] - Accept alphanumeric characters
     * [0-9a-z]  - Lowercase alphanumeric characters (the stricter pattern requires a leading digit)
     * ?         - Optional prefix (skips empty version numbers)
     * (?:)      - Non capturing group for optional prefixes
     * \s*       - Trim right
     */

    private static final String STRICT_VERSION_NUMBER_REGEX =
            "\\s*([\\p{Alnum}]{0,5})?(?:\\.([\\p{Alnum}]{0,5}))?(?:\\.([\\p{Alnum}]{0,5}))?(?:\\.([\\p{Alnum}]{0,5}))?(?:\\s+([\\p{Alnum}]{0,5}))?\\s*";


    /**
     * The lax form accepts any characters except dots and whitespace; its first part needs one to
     * six of them and the others zero to six.
     */
    public static final String LAX_VERSION_NUMBER_REGEX =
            "\\s*([^\\.\\s]{1,6})?(?:\\.([^\\.\\s]{0,6}))?(?:\\.([^\\.\\s]{0,6}))?(?:\\.([^\\.\\s]{0,6}))?(?:\\s+([^\\.\\s]{0,6}))?\\s*";

    /**
     * Requires a leading digit and lowercase letters; input is lowercased before matching, so
     * uppercase input still passes this rule.
     */
    public static final String STRICTER_VERSION_NUMBER_REGEX =
            "\\s*([0-9][0-9a-z]{0,4})?(?:\\.([0-9a-z]{0,5}))?(?:\\.([0-9a-z]{0,5}))?(?:\\.([0-9a-z]{0,5}))?(?:\\s+([0-9a-z]{0,5}))?\\s*";

    public static final Pattern STRICT_VERSION_NUMBER_PATTERN =
            Pattern.compile(STRICT_VERSION_NUMBER_REGEX);

    public static final Pattern STRICTER_VERSION_NUMBER_PATTERN =
            Pattern.compile(STRICTER_VERSION_NUMBER_REGEX);

    public static final Pattern LAX_VERSION_NUMBER_PATTERN =
            Pattern.compile(LAX_VERSION_NUMBER_REGEX);

    /**
     * Indexed by group position: position 0 has no leading separator, and position 4, the flavor,
     * follows a space and is padded with spaces.
     */
    public static final ImmutableList<String> SEPARATOR_PER_POSITION =
            ImmutableList.of("", SEPARATOR, SEPARATOR, SEPARATOR, FLAVOR_SEPARATOR);
    public static final ImmutableList<String> PADDING_CHAR_PER_POSITION =
            ImmutableList.of(NUMBER_PADDING, NUMBER_PADDING, NUMBER_PADDING, NUMBER_PADDING, FLAVOR_PADDING);

    public static String normalizeVersionNumber(String versionNumber) {
        return normalizeVersionNumber(versionNumber, LAX_VERSION_NUMBER_PATTERN);
    }

    public static String normalizeVersionNumberToFileName(String versionNumber) {
        // Every space is replaced, including the flavor padding. For example, "1.2 b" becomes
        // "000001_000002_000000_000000______b".
        return normalizeVersionNumber(versionNumber, LAX_VERSION_NUMBER_PATTERN).replace(FLAVOR_SEPARATOR, "_").
                replace(SEPARATOR, "_");
    }

    public static String normalizedVersionNumberFromFileName(String fileName) {
        // Only the full 34-character form is accepted.
        if (fileName.length() != NORMALIZED_NUMBER_LENGTH) {
            throw new IllegalArgumentException("Version " + fileName + " is wrong length. Expected " +
                    NORMALIZED_NUMBER_LENGTH);
        }
        // The first 27 characters map underscores back to dots and the last 7 map them to spaces.
        // trim() then drops the trailing spaces of an empty flavor, so a version without a flavor
        // comes back as 27 characters.
        return (fileName.substring(0, NORMALIZED_NUMBER_LENGTH_NO_FLAVOR).replace("_", SEPARATOR) +
                fileName.substring(NORMALIZED_NUMBER_LENGTH_NO_FLAVOR, NORMALIZED_NUMBER_LENGTH).replace("_",
                        FLAVOR_SEPARATOR)).trim();
    }

    /**
     * Normalizes a version number of up to four dot-separated parts and an optional
     * space-separated flavor into a fixed-width form, each part padded to six characters.
     *
     *   WARN: Note that versionNumber is translated to lower case when normalized
     */
    private static String normalizeVersionNumber(String versionNumber, Pattern regexPattern) {
        if (versionNumber == null) {
            throw new IllegalArgumentException("Input does not look like version number: " + versionNumber);
        }
        // Lowercasing first makes "1.2 RC" and "1.2 rc" normalize the same.
        versionNumber = versionNumber.toLowerCase(Locale.ROOT);
        Matcher m = regexPattern.matcher(versionNumber);
        // matches() needs the whole string to fit; surrounding whitespace is absorbed by the \s*
        // at both ends.
        if (m.matches()) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < VERSION_NUMBER_PARTS; ++i) {
                sb.append(SEPARATOR_PER_POSITION.get(i));
                // Absent groups are null and padded to the full width, so every result has the
                // same length and layout.
                padWith(sb, m.group(i + 1), NORMALIZED_ZERO_COUNT, PADDING_CHAR_PER_POSITION.get(i));
            }
            return sb.toString();
        }
        throw new IllegalArgumentException("Input does not look like version number: " + versionNumber);
    }

    /**
     * Compares two version numbers by normalizing and then comparing lexicographically
     */
    public static boolean isGreaterThan(String a, String b) {
        String aN = normalizeVersionNumber(a);
        String bN = normalizeVersionNumber(b);
        // Equal widths make string order follow part values. For example, "1.10" gives ...000010
        // and "1.9" gives ...000009, so 1.10 is greater; letters sort after digits.
        return aN.compareTo(bN) > 0;
    }

    /**
     * Compares only fourth component
     */
    public static boolean fourthComponentIsGreaterThan(String a, String b) {
        String aN = getFourthComponent(a);
        String bN = getFourthComponent(b);
        return aN.compareTo(bN) > 0;
    }

    /**
     * Compares only fourth component (equal allowed)
     */
    public static boolean fourthComponentIsGreaterThanOrEqual(String a, String b) {
        String aN = getFourthComponent(a);
        String bN = getFourthComponent(b);
        return aN.compareTo(bN) >= 0;
    }

    public static String getFourthComponent(String s) {
        String normalized = normalizeVersionNumber(s);
        return normalized.substring(FOURTH_PART_START_INDEX, FOURTH_PART_START_INDEX+ NORMALIZED_ZERO_COUNT);
    }

    /**
     * Compares two version numbers by normalizing and then comparing lexicographically
     */
    public static boolean isGreaterThanOrEqual(String a, String b) {
        String aN = normalizeVersionNumber(a);
        String bN = normalizeVersionNumber(b);
        return aN.compareTo(bN) >= 0;
    }

    public static boolean isEqual(String a, String b) {
        String aN = normalizeVersionNumber(a);
        String bN = normalizeVersionNumber(b);
        return aN.equals(bN);
    }

    /**
     * Left-pads: writes max minus the length in pad characters, then the part. A part at least max
     * long gets no padding, and a null part becomes max pad characters.
     */
    static void padWith(StringBuilder sb, String part, int max, String withChar) {
        int l = part != null ? part.length() : 0;
        for (int i = 0;i < max - l;i++) {
            sb.append(withChar);
        }
        if (part != null) {
            sb.append(part);
        }
    }

    public static boolean isVersionNumber(String ver) {
        if (ver == null) {
            return false;
        }
        String trimmed = ver.trim();
        // Whitespace-only input and a bare "0" are rejected before any pattern match.
        if (trimmed.length() == 0 || trimmed.equals("0")) {
            return false;
        }
        try {
            // Padding and every character the stricter pattern accepts sort at or above '0', so a
            // normalized string does not compare below ZERO. The result therefore rests on whether
            // the pattern matched.
            if (normalizeVersionNumber(ver, STRICTER_VERSION_NUMBER_PATTERN).compareTo(ZERO) >= 0) {
                return true;
            }
            else {
                return false;
            }
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
