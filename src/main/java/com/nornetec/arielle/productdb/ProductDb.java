/*
 * Keeps one entry per product version, in the order the keys were first seen. getOrCreateEntry
 * makes an entry the first time a key is asked for and returns that same entry on every later
 * call.
 */
package com.nornetec.arielle.productdb;

import com.nornetec.arielle.model.types.ProductVersionKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The whole product db: one entry per product version.
 */
public class ProductDb {

    private final Map<ProductVersionKey, ProductDbEntry> entries = new LinkedHashMap<>();

    public ProductDbEntry getOrCreateEntry(ProductVersionKey productVersionKey) {
        ProductDbEntry entry = entries.get(productVersionKey);
        if (entry == null) {
            entry = new ProductDbEntry(productVersionKey);
            entries.put(productVersionKey, entry);
        }
        return entry;
    }
}
