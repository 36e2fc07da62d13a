/*
 * Immutable key that ties a product and version to one test-and-preset type, for use where those
 * three together identify an entry. Every constructor leads to the three-argument one, which
 * rejects null fields. Equality and hash code use all three fields, so keys built from equal parts
 * match in hash-based collections. getProductVersionKey narrows a key back to its product and
 * version.
 */
package com.nornetec.arielle.model.types;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.testdbloaders.UnknownTestAndPresetType;
import com.google.common.base.Preconditions;

/**
 * This class represents a unique combination of a product, version and a test and preset
 *
 */
public class BenchmarkTestKey {

    private final Product product;
    private final Version version;
    private final TestAndPresetType testAndPresetType;

    public BenchmarkTestKey(Product product, Version version) {
        // Keys made without a type get UnknownTestAndPresetType.UNKNOWN, so they still hold a
        // non-null type and compare by product and version alone against each other.
        this(product, version, UnknownTestAndPresetType.UNKNOWN);
    }

    public BenchmarkTestKey(Product product, Version version, TestAndPresetType testAndPresetType) {
        // Each check throws NullPointerException on null, so a key never holds a null field.
        Preconditions.checkNotNull(product);
        Preconditions.checkNotNull(version);
        Preconditions.checkNotNull(testAndPresetType);

        this.product = product;
        this.version = version;
        this.testAndPresetType = testAndPresetType;
    }

    public BenchmarkTestKey(ProductVersionKey productVersionKey, TestAndPresetType testAndPresetType) {
        this(productVersionKey.getProduct(), productVersionKey.getVersion(), testAndPresetType);
    }

    public Product getProduct() {
        return product;
    }

    public Version getVersion() {
        return version;
    }

    public TestAndPresetType getTestAndPresetType() {
        return testAndPresetType;
    }

    @Override
    public String toString() {
        return "BenchmarkTestKey{" + "product=" + product + ", version=" + version + ", testAndPresetType="
                + testAndPresetType + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BenchmarkTestKey that = (BenchmarkTestKey) o;
        // Product is compared by reference, while version and type are compared with equals.
        if (product != that.product) return false;
        if (testAndPresetType != null ? !testAndPresetType.equals(that.testAndPresetType)
                : that.testAndPresetType != null) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes in the order product, version, type, using the usual
        // multiplier of 31.
        int result = product != null ? product.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (testAndPresetType != null ? testAndPresetType.hashCode() : 0);
        return result;
    }

    public ProductVersionKey getProductVersionKey() {
        // Builds a fresh key from the same product and version on each call, dropping the type.
        return new ProductVersionKey(this.product, this.version);
    }

}
