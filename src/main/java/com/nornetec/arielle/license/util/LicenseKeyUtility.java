/*
 * Parses and checks the text format of license keys and derives values from type codes, using
 * regular expressions compiled once into static fields. A key has a product code, a type code, an
 * optional eight-digit date and four five-character data groups, joined by dashes. Parsing strips
 * whitespace and upper-cases the text first. Type codes split into a leading letter part and a
 * trailing number, which is read as the activation count.
 */
package com.nornetec.arielle.license.util;

import com.nornetec.cryptoutil.SecureHash;
import com.nornetec.cryptoutil.SecureHashSha512;
import com.google.common.io.BaseEncoding;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LicenseKeyUtility.java
 * Utility methods for licenses
 */
public class LicenseKeyUtility {

    private static final String dataPartRegex = "[2345679ACDEFHJKLMNPQRSTUVWXYZ]{5}";
    private static final String datePartRegex = "[0-9]{8}";
    /**
     * Product and type codes are 1 to 7 upper-case letters or digits.
     */
    private static final String prefixPartRegex = "[A-Z0-9]{1,7}";
    /**
     * The whole type code must be letters followed by digits; for example, PRO25 splits into PRO
     * and 25.
     */
    private final static String typeCodeParts = "^([A-Z]+)([0-9]+)$";


    private static final Pattern whiteSpacePattern = Pattern.compile("\\s+");

    private static final SecureHash secureHash = new SecureHashSha512();

    private final static Pattern typeCodePartsPattern = Pattern.compile(typeCodeParts);

    private final static Pattern licenseKeyPattern = Pattern.compile("^(" + prefixPartRegex + ")-(" + prefixPartRegex +")-("
            + dataPartRegex + ")-(" + dataPartRegex + ")-(" + dataPartRegex
            + ")-(" + dataPartRegex + ")$");

    private final static Pattern licenseKeyPatternDated = Pattern.compile("^(" + prefixPartRegex + ")-(" + prefixPartRegex + ")-("
            + datePartRegex + ")-(" + dataPartRegex + ")-(" + dataPartRegex + ")-("
            + dataPartRegex + ")-(" + dataPartRegex + ")$");

    private final static Pattern prefixPartPattern = Pattern.compile("^" + prefixPartRegex + "$");

    /**
     * Calculate the sha512 block from the string.
     *
     * Encode that into base64.
     *
     * Remove whitespace, including line breaks.
     *
     * @param key
     * @return base64 form of the sha512 hash without whitespace
     */
    public static String getSha512Base64Hash(String key) {
        byte[] hashBytes = secureHash.hashToBytes(key);
        String base64 = BaseEncoding.base64().encode(hashBytes);
        return whiteSpacePattern.matcher(base64).replaceAll("");
    }


    /**
     * Takes BCPRO12345 and returns BCPRO
     */
    public static String getTypeCodeWithoutNumber(String typeCode) {
        Matcher m = typeCodePartsPattern.matcher(typeCode);
        if (!m.matches()) {
            // Codes that are not letters followed by digits, such as "PRO" or "A1B", are returned
            // unchanged.
            return typeCode;
        }
        return m.group(1);
    }

    /**
     * Throws IllegalArgumentException when the key does not parse.
     */
    public static int getOriginalActivationCountFromKey(String key) {
        return getOriginalActivationCountFromTypeCode(parseGenericLicenseKey(key).getTypeCode());
    }

    public static int getOriginalActivationCountFromTypeCode(String typeCode) {
        Matcher m = typeCodePartsPattern.matcher(typeCode);
        if (!m.matches()) {
            return 0;
        }
        // More digits than an int can hold make parseInt throw NumberFormatException.
        return Integer.parseInt(m.group(2));
    }

    public static boolean checkProductCodeFormat(String productCode) {
        return prefixPartPattern.matcher(productCode).matches();
    }

    /**
     * Same rule as for product codes; lower-case input fails because no upper-casing happens here.
     */
    public static boolean checkTypeCodeFormat(String typeCode) {
        return prefixPartPattern.matcher(typeCode).matches();
    }

    public static ParsedLicenseKey parseGenericLicenseKey(String licenseKey) {
        String licenseKeyWithoutWhitespace = whiteSpacePattern.matcher(licenseKey).replaceAll("");
        // Locale.ROOT keeps upper-casing independent of the default locale, so lower-case keys
        // still match.
        String licenseKeyWithoutWhitespaceUpperCase = licenseKeyWithoutWhitespace.toUpperCase(Locale.ROOT);
        Matcher m = licenseKeyPattern.matcher(licenseKeyWithoutWhitespaceUpperCase);
        Matcher k = licenseKeyPatternDated.matcher(licenseKeyWithoutWhitespaceUpperCase);

        // The two patterns cannot both match: the undated one has six dash-separated groups and
        // the dated one has seven.
        boolean classicKey = m.matches();
        boolean datedKey = k.matches();
        if (!m.matches() && !datedKey) {
            throw new IllegalArgumentException("Input does not look like license key:" + licenseKeyWithoutWhitespaceUpperCase);
        }

        ParsedLicenseKey parsedKey = new ParsedLicenseKey();
        if (classicKey) {
            // Joins the four groups into the 20-character data string; undated keys get no end
            // date set.
            parsedKey.setData(m.group(3) + m.group(4) + m.group(5) + m.group(6));
            parsedKey.setProductCode(m.group(1));
            parsedKey.setTypeCode(m.group(2));
            return parsedKey;
        } else {
            parsedKey.setData(k.group(4) + k.group(5) + k.group(6) + k.group(7));
            parsedKey.setProductCode(k.group(1));
            parsedKey.setTypeCode(k.group(2));
            parsedKey.setEndDate(k.group(3));
            return parsedKey;
        }
    }
}
