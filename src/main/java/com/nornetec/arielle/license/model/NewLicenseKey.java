/*
 * Immutable value object holding a product, a license type, a raw key string and its hashed form;
 * the shorter constructors default to an unknown product, the BASIC type and empty key strings,
 * matching EMPTY_LICENSE_KEY.
 */
package com.nornetec.arielle.license.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.types.Product;

public class NewLicenseKey {

    private static final String EMPTY_KEY_VALUE = "";
    public static final NewLicenseKey EMPTY_LICENSE_KEY = new NewLicenseKey(Product.UNKNOWN, LicenseType.BASIC, EMPTY_KEY_VALUE, EMPTY_KEY_VALUE);
    private final Product product;
    private final LicenseType licenseType;
    private final String key;
    private final String hashedKey;

    public NewLicenseKey() {
        this(Product.UNKNOWN, LicenseType.BASIC, EMPTY_KEY_VALUE, EMPTY_KEY_VALUE);
    }

    public NewLicenseKey(Product product) {
        this(product, LicenseType.BASIC, EMPTY_KEY_VALUE, EMPTY_KEY_VALUE);
    }

    public NewLicenseKey(Product product, LicenseType licenseType, String key, String hashedKey) {
        this.product = product;
        this.licenseType = licenseType;
        this.key = key;
        this.hashedKey = hashedKey;
    }

    public String getHashedKey() {
        return hashedKey;
    }

    public String getKey() {
        return key;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    /**
     * Excluded from JSON output, so a serialized key carries the type, key and hashed key but no
     * product.
     */
    @JsonIgnore
    public Product getProduct() {
        return product;
    }

    /**
     * Prints the hashed key but not the raw key; it calls name() on both enums, so a null product
     * or type throws here.
     */
    @Override
    public String toString() {
        return "NewLicenseKey [hashedKey=" + hashedKey + ", licenseType=" + licenseType.name() + ", product=" + product.name() + "]";
    }

    /**
     * All four fields take part; enums compare by reference and strings by content, and hashCode
     * mixes the same four fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewLicenseKey that = (NewLicenseKey) o;

        if (hashedKey != null ? !hashedKey.equals(that.hashedKey) : that.hashedKey != null) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (licenseType != that.licenseType) return false;
        return product == that.product;

    }

    @Override
    public int hashCode() {
        int result = product != null ? product.hashCode() : 0;
        result = 31 * result + (licenseType != null ? licenseType.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (hashedKey != null ? hashedKey.hashCode() : 0);
        return result;
    }
}
