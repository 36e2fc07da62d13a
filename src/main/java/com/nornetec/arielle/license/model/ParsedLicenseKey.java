/*
 * Pairs a product and license type with a LicenseKey object and forwards hash and key-string
 * requests to it; when no key is given it holds the InvalidLicenseKey singleton, whose accessors
 * return empty strings.
 */
package com.nornetec.arielle.license.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.types.Product;

public class ParsedLicenseKey implements LicenseKeyWrapper {

    /**
     * Must stay above EMPTY_LICENSE_KEY: static fields initialize in textual order, and moving it
     * below would build the empty key with a null LicenseKey.
     */
    public static final LicenseKey EMPTY_KEY_VALUE = InvalidLicenseKey.getInstance();
    public static final ParsedLicenseKey EMPTY_LICENSE_KEY = new ParsedLicenseKey(Product.UNKNOWN, LicenseType.BASIC, EMPTY_KEY_VALUE);
    private final Product product;
    private final LicenseType licenseType;
    private final LicenseKey key;

    public ParsedLicenseKey() {
        this(Product.UNKNOWN);
    }

    public ParsedLicenseKey(Product product) {
        this(product, LicenseType.BASIC, EMPTY_KEY_VALUE);
    }

    public ParsedLicenseKey(Product product, LicenseType licenseType, LicenseKey key) {
        this.product = product;
        this.licenseType = licenseType;
        this.key = key;
    }

    public LicenseKey getKey() {
        return key;
    }

    public String getHashedKey() {
        return key.getSha512Base64Hash();
    }

    public String getKeyString() {
        return key.getKeyString();
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    @JsonIgnore
    public Product getProduct() {
        return product;
    }

    /**
     * True for every type other than BASIC; the empty key is BASIC, so it returns false.
     */
    public boolean isNotBasic() {
        return licenseType != LicenseType.BASIC;
    }

    @Override
    public String toString() {
        return "NewLicenseKey [hashedKey=" + key.getSha512Base64Hash() + ", licenseType=" + licenseType.name() + ", product=" + product.name() + "]";
    }
}
