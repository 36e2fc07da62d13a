/*
 * Identifies a product's versions document. Its file name is "versions-" plus the product code,
 * and as JSON it is an object with a single product property. codeOf and productOf convert between
 * Product and its short name for this key and for ChopsProductManifestKey.
 */
package com.nornetec.chops.values;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.chops.constants.S3Constants;
import com.nornetec.chops.model.ChopsManifest;
import com.nornetec.chops.model.ChopsVersions;

/**
 * Key of the versions document of a product, which lists the content of every product version.
 * Written as {@code {"product" : "<product code>"}}; the code is the product's short name.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
public final class ChopsVersionsKey implements ChopsManifestKey {

    private final Product product;

    public ChopsVersionsKey(Product product) {
        this.product = product;
    }

    /**
     * Jackson builds the key from the product property through this factory. Field detection is
     * off, so the product field itself is neither read nor written.
     */
    @JsonCreator
    static ChopsVersionsKey fromJson(@JsonProperty("product") String productCode) {
        return new ChopsVersionsKey(productOf(productCode));
    }

    @JsonIgnore
    public Product getProduct() {
        return product;
    }

    /**
     * This is the only property written; the JsonIgnore on getProduct and getType keeps those
     * public getters out of the JSON.
     */
    @JsonProperty("product")
    String getProductCode() {
        return codeOf(product);
    }

    @JsonIgnore
    @Override
    public Class<? extends ChopsManifest> getType() {
        return ChopsVersions.class;
    }

    @Override
    public String toFolder() {
        return S3Constants.MANIFESTS_FOLDER;
    }

    @Override
    public String toFileName() {
        return "versions-" + codeOf(product);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChopsVersionsKey && product == ((ChopsVersionsKey) obj).product;
    }

    @Override
    public int hashCode() {
        return product.hashCode();
    }

    @Override
    public String toString() {
        return toFileName();
    }

    static String codeOf(Product product) {
        return product.getShortName();
    }

    static Product productOf(String code) {
        return Product.parseShortName(code);
    }
}
