/*
 * Builds and checks license keys made of a product code, a type code, an optional ending date, a
 * 14-character encoded id and a 6-character checksum, all joined by dashes. A key is either
 * generated from its parts, with the checksum computed on demand, or parsed from a full key string
 * through LicenseKeyUtility, keeping the checksum that was supplied. The checksum is a SHA-512
 * hash of the per-product secret plus the key text before the checksum, cut to 29 bits and
 * Base29-encoded. isValid recomputes the checksum and compares it with the supplied one. Fields
 * are final, and all instances share one static hasher.
 */
package com.nornetec.arielle.license.model.genericalgorithm;

import com.nornetec.arielle.license.model.LicenseKey;
import com.nornetec.arielle.license.util.LicenseKeyUtility;
import com.nornetec.arielle.license.util.ParsedLicenseKey;
import com.nornetec.cryptoutil.Base29EncodedData;
import com.nornetec.cryptoutil.SecureHash;
import com.nornetec.cryptoutil.SecureHashSha512;

/**
 * GenericAlgorithmLicenseKey.java
 * This class encapsulates the generic algorithm for license generation.
 */
public final class GenericAlgorithmLicenseKey implements LicenseKey {

    public static final int idByteCount = 8;
    /**
     * The 14 id characters plus the 6 checksum characters make up the 20 characters of the four
     * five-character data groups the parser accepts.
     */
    public static final int idCharacterCount = 14;
    public static final int checksumBytes = 4;
    public static final int checksumCharacterCount = 6;
    /**
     * Four hash bytes with the first byte masked to its low 5 bits give 5 + 24 = 29 bits.
     */
    public static final int checksumBits = 29;

    /**
     * Shared by every instance; computeChecksum calls it each time a checksum is needed.
     */
    private static final SecureHash secureHash = new SecureHashSha512();

    private final String encodedIdString;
    private final String productCode;
    private final String typeCode;
    /**
     * Empty for keys built from parts, which makes getKeyString compute the checksum and isValid
     * return true; parsed keys hold six characters here.
     */
    private final String providedChecksum;
    private final String checksumSecret;
    /**
     * Set only by the dated constructor; when non-null it is placed after the type code in the key
     * text and so is covered by the checksum.
     */
    private final String endingDate;

    /**
     * Builds a new key from parts; product and type codes must be 1 to 7 upper-case letters or
     * digits, and encodedIdString needs at least 14 characters or getKeyString fails with a
     * RuntimeException.
     */
    public static GenericAlgorithmLicenseKey valueOf(String productCode, String typeCode, String encodedIdString, String checksumSecret) {
        if (!LicenseKeyUtility.checkProductCodeFormat(productCode)) {
            throw new IllegalArgumentException("Illegal productCode:" + productCode);
        }
        if (!LicenseKeyUtility.checkTypeCodeFormat(typeCode)) {
            throw new IllegalArgumentException("Illegal productCode:" + typeCode);
        }
        return new GenericAlgorithmLicenseKey(encodedIdString, productCode, typeCode, checksumSecret);
    }

    /**
     * Parses a full key string, ignoring whitespace and case; the 20 data characters split into
     * the 14-character id and the 6-character checksum, and the ending date is kept only for the
     * listed type codes, matched exactly.
     */
    public static GenericAlgorithmLicenseKey valueOf(String licenseKey, String checksumSecret) {
        ParsedLicenseKey parsedLicenseKey = LicenseKeyUtility.parseGenericLicenseKey(licenseKey);
        // These type codes carry an ending date in the key
        if (parsedLicenseKey.getTypeCode().equals("TSPY") || parsedLicenseKey.getTypeCode().equals("PROS")
                || parsedLicenseKey.getTypeCode().equals("TICFT") || parsedLicenseKey.getTypeCode().equals("TPRO")
                || parsedLicenseKey.getTypeCode().equals("WEBPROS") || parsedLicenseKey.getTypeCode().equals("VDIPROS")
                || parsedLicenseKey.getTypeCode().equals("MTPROS")) {
            String encodedIdString = parsedLicenseKey.getData().substring(0, idCharacterCount);
            String providedChecksum = parsedLicenseKey.getData().substring(idCharacterCount, idCharacterCount + checksumCharacterCount);
            return new GenericAlgorithmLicenseKey(parsedLicenseKey.getProductCode(), parsedLicenseKey.getTypeCode(),
                    parsedLicenseKey.getEndDate(), checksumSecret, providedChecksum, encodedIdString);
        } else {
            // For any other type code a date in the key is not kept, so getKeyString and the
            // checksum use the undated form.
            String encodedIdString = parsedLicenseKey.getData().substring(0, idCharacterCount);
            String providedChecksum = parsedLicenseKey.getData().substring(idCharacterCount, idCharacterCount + checksumCharacterCount);
            return new GenericAlgorithmLicenseKey(parsedLicenseKey.getProductCode(), parsedLicenseKey.getTypeCode(), checksumSecret, providedChecksum, encodedIdString);
        }
    }

    /**
     * A null secret fails with NullPointerException at the length check and an empty one with
     * IllegalArgumentException; the two constructors below behave the same way.
     */
    private GenericAlgorithmLicenseKey(String encodedIdString, String productCode, String typeCode, String checksumSecret) {
        if(checksumSecret.length() == 0) {
            throw new IllegalArgumentException("checksumSecret per product secret data required");
        }

        this.encodedIdString = encodedIdString;
        this.productCode = productCode;
        this.typeCode = typeCode;
        this.providedChecksum = "";
        this.checksumSecret = checksumSecret;
        this.endingDate = null;
    }
    private GenericAlgorithmLicenseKey(String productCode, String typeCode, String checksumSecret, String providedChecksum, String encodedIdString) {
        //TODO perhaps we could make sure checksumSecret is from allocated set?
        if(checksumSecret.length() == 0) {
            throw new IllegalArgumentException("checksumSecret per product secret data required");
        }

        this.encodedIdString = encodedIdString;
        this.productCode = productCode;
        this.typeCode = typeCode;
        this.providedChecksum = providedChecksum;
        this.checksumSecret = checksumSecret;
        this.endingDate = null;
    }

    private GenericAlgorithmLicenseKey(String productCode, String typeCode, String endingDate, String checksumSecret, String providedChecksum, String encodedIdString) {
        //TODO perhaps we could make sure checksumSecret is from allocated set?
        if(checksumSecret.length() == 0) {
            throw new IllegalArgumentException("checksumSecret per product secret data required");
        }

        this.encodedIdString = encodedIdString;
        this.productCode = productCode;
        this.typeCode = typeCode;
        this.providedChecksum = providedChecksum;
        this.checksumSecret = checksumSecret;
        this.endingDate = endingDate;
    }

    @Override
    public String getKeyString() {

        try {
            // A parsed key returns its supplied checksum unchanged, so its text is rebuilt as
            // given even when that checksum is wrong; a generated key computes it here.
            String checksum = providedChecksum.length() == 0 ? computeChecksum() : providedChecksum;
            // The first checksum character completes the fourth group after the last 4 id
            // characters, and the other 5 form the final group.
            return getPartWithoutChecksum() + getChecksumPart(checksum);
        } catch (Exception e) {
            throw new RuntimeException("Encypting or checksumming license key failed", e);
        }
    }

    @Override
    public String getTypeCode() {
        return typeCode;
    }

    @Override
    public String getProductCode() {
        return productCode;
    }

    @Override
    public boolean isValid() {
        // Keys built from parts have no supplied checksum and are reported valid without hashing.
        if (providedChecksum.length() == 0) {
            return true;
        }
        try {
            String computedChecksum = computeChecksum();
            // The comparison is case-sensitive; the parser has already upper-cased parsed keys.
            return computedChecksum.equals(providedChecksum);
        } catch (Exception e) {
            throw new RuntimeException("Failed to compute checksum", e);
        }
    }

    private String getChecksumPart(String checksum) {
        // Needs at least 6 characters; "ABCDEF" becomes "A-BCDEF".
        return checksum.substring(0, 1) + "-" + checksum.substring(1, 6);
    }

    private String getPartWithoutChecksum() throws Exception {
        // Dated keys include the ending date after the type code
        if (this.endingDate != null) {
            // Example: id "AAAAABBBBBCCCC" gives PROD-TYPE-DATE-AAAAA-BBBBB-CCCC here, and
            // getKeyString then appends the checksum directly, without a dash.
            return getProductCode() + "-" +
                    getTypeCode() + "-" +
                    this.endingDate + "-" +
                    encodedIdString.substring(0, 5) + "-" +  // NOTE: do something else than magic numbers here when possible..
                    encodedIdString.substring(5, 10) + "-" +
                    encodedIdString.substring(10, 14);
        } else {
            return getProductCode() + "-" +
                    getTypeCode() + "-" +
                    encodedIdString.substring(0, 5) + "-" +  // NOTE: do something else than magic numbers here when possible..
                    encodedIdString.substring(5, 10) + "-" +
                    encodedIdString.substring(10, 14);
        }
    }

    private String computeChecksum() throws Exception {

        // Because the secret is prefixed, the same checksum can only be reproduced with the same
        // per-product secret.
        String sourceString = checksumSecret + "-" + getPartWithoutChecksum();
        // Keeps only 4 bytes of the SHA-512 hash.
        byte _bytes[] = secureHash.hashToBytes(sourceString, checksumBytes);
        _bytes[0] = (byte) (_bytes[0] & 0x1F); // keep the low 5 bits of the first byte to produce 29 bits
        // Drops the first character of the encoding; what remains must be at least 6 characters
        // long for getChecksumPart.
        return Base29EncodedData.valueOf(_bytes).getEncoded().substring(1);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes the same five fields that equals compares, so the two stay consistent.
        result = prime * result + ((checksumSecret == null) ? 0 : checksumSecret.hashCode());
        result = prime * result + ((encodedIdString == null) ? 0 : encodedIdString.hashCode());
        result = prime * result + ((productCode == null) ? 0 : productCode.hashCode());
        result = prime * result + ((providedChecksum == null) ? 0 : providedChecksum.hashCode());
        result = prime * result + ((typeCode == null) ? 0 : typeCode.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        GenericAlgorithmLicenseKey other = (GenericAlgorithmLicenseKey) obj;
        if (checksumSecret == null) {
            if (other.checksumSecret != null) {
                return false;
            }
        } else if (!checksumSecret.equals(other.checksumSecret)) {
            return false;
        }
        if (encodedIdString == null) {
            if (other.encodedIdString != null) {
                return false;
            }
        } else if (!encodedIdString.equals(other.encodedIdString)) {
            return false;
        }
        if (productCode == null) {
            if (other.productCode != null) {
                return false;
            }
        } else if (!productCode.equals(other.productCode)) {
            return false;
        }
        // Because the supplied checksum is compared, a key built from parts never equals the
        // parsed form of its own key string, since one has an empty checksum and the other six
        // characters.
        if (providedChecksum == null) {
            if (other.providedChecksum != null) {
                return false;
            }
        } else if (!providedChecksum.equals(other.providedChecksum)) {
            return false;
        }
        if (typeCode == null) {
            if (other.typeCode != null) {
                return false;
            }
        } else if (!typeCode.equals(other.typeCode)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Leaves out the secret, the checksum and the ending date.
        return "GenericAlgorithmLicenseKey [encodedIdString=" + encodedIdString + ", productCode=" + productCode + ", typeCode=" + typeCode + "]";
    }

    @Override
    public String getSha512Base64Hash() {
        // Hashes the full key text, checksum included; a failure in getKeyString surfaces as a
        // RuntimeException.
        return LicenseKeyUtility.getSha512Base64Hash(this.getKeyString());
    }

    @Override
    public String getTypeCodeWithoutNumber() {
        return LicenseKeyUtility.getTypeCodeWithoutNumber(this.typeCode);
    }

    @Override
    public int getOriginalActivationCount() {
        // Example: type code "PRO25" gives 25; a code without trailing digits gives 0.
        return LicenseKeyUtility.getOriginalActivationCountFromTypeCode(this.typeCode);
    }

    public String getEncodedIdString() {
        return encodedIdString;
    }
}
