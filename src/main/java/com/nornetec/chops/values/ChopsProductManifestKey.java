/*
 * Identifies a product version and converts it to and from the text used as its JSON value and as
 * its file name in the manifests folder. The product code comes from ChopsVersionsKey and the
 * version encoding from ChopsDlcKey, so these keys write products and versions the same way.
 */
package com.nornetec.chops.values;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.chops.constants.S3Constants;
import com.nornetec.chops.model.ChopsManifest;
import com.nornetec.chops.model.ChopsProductManifest;

/**
 * One version of a product. Written as {@code product-<product code>-<version>}, the version
 * encoded as in {@link ChopsDlcKey}.
 */
public final class ChopsProductManifestKey implements ChopsManifestKey {

    private static final String PREFIX = "product-";

    private final Product product;
    private final Version version;

    public ChopsProductManifestKey(Product product, Version version) {
        this.product = product;
        this.version = version;
    }

    @JsonCreator
    public static ChopsProductManifestKey parse(String text) {
        // Requires the prefix, a non-empty product code and a '-' right before the 34-character
        // version. For example, "product-abc-" plus a version is 46 characters, so split is 46 -
        // 34 - 1 = 11, past the prefix length of 8.
        int split = text.length() - ChopsDlcKey.ENCODED_VERSION_LENGTH - 1;
        if (!text.startsWith(PREFIX) || split <= PREFIX.length() || text.charAt(split) != '-') {
            throw new IllegalArgumentException("Not a product manifest key: " + text);
        }
        return new ChopsProductManifestKey(ChopsVersionsKey.productOf(text.substring(PREFIX.length(), split)),
                ChopsDlcKey.decodeVersion(text.substring(split + 1)));
    }

    public Product getProduct() {
        return product;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * Sideload package files of this product version start with this name.
     */
    public String getFilePackageName() {
        // Unlike toString, this uses Version's package file string, with '_' after the code
        // instead of the six-digit encoding.
        return ChopsVersionsKey.codeOf(product) + "_" + version.getPackageFileString();
    }

    @Override
    public Class<? extends ChopsManifest> getType() {
        return ChopsProductManifest.class;
    }

    @Override
    public String toFolder() {
        return S3Constants.MANIFESTS_FOLDER;
    }

    @Override
    public String toFileName() {
        return toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChopsProductManifestKey)) {
            return false;
        }
        ChopsProductManifestKey other = (ChopsProductManifestKey) obj;
        // Products are compared with ==, and hashCode is built from the same two fields.
        return product == other.product && version.equals(other.version);
    }

    @Override
    public int hashCode() {
        return 31 * product.hashCode() + version.hashCode();
    }

    @JsonValue
    @Override
    public String toString() {
        return PREFIX + ChopsVersionsKey.codeOf(product) + "-" + ChopsDlcKey.encodeVersion(version);
    }
}
