package com.nornetec.arielle.quirks;

import com.nornetec.arielle.model.types.Product;

import org.w3c.dom.Document;

/**
 * Repairs a parsed result document of an older format in place, before it is deserialized.
 */
public interface QuirksMode {

  void handleQuirks(Document document, Product product);
}
