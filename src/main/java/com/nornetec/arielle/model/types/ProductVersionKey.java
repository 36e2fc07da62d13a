/*
 * Pairs a product with a version as a value key for the product db. Both parts must be non-null.
 * Equality and hash combine the product's enum identity with the version's own equals and
 * hashCode, so two keys built separately from the same pair find the same map entry.
 */
package com.nornetec.arielle.model.types;

import com.nornetec.arielle.model.Version;
import com.google.common.base.Preconditions;

/**
 * A product at one version, the key of the product db's entries.
 */
public class ProductVersionKey {

    private final Product product;
    private final Version version;

    public ProductVersionKey(Product product, Version version) {
        // A null product or version fails here with NullPointerException, which lets equals,
        // hashCode and isValid dereference both fields without checks.
        this.product = Preconditions.checkNotNull(product);
        this.version = Preconditions.checkNotNull(version);
    }

    public Product getProduct() {
        return product;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * A known product with a valid version.
     */
    public boolean isValid() {
        // UNKNOWN is what Product.parseShortName returns for an unmatched short name, so a key
        // built from an unrecognised product id is never valid.
        return product != Product.UNKNOWN && version.isValid();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductVersionKey that = (ProductVersionKey) o;
        return product == that.product && version.equals(that.version);
    }

    @Override
    public int hashCode() {
        return 31 * product.hashCode() + version.hashCode();
    }

    @Override
    public String toString() {
        return "ProductVersionKey{" + "product=" + product + ", version=" + version + '}';
    }
}
