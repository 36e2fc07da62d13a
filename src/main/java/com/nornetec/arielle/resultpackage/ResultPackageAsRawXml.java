package com.nornetec.arielle.resultpackage;

import com.nornetec.arielle.model.types.Product;

import org.w3c.dom.Document;

/**
 * The XML entries of a result package, parsed but not yet deserialized.
 */
public interface ResultPackageAsRawXml {

  Document getSystemInfoXml();

  Document getArielleXml();

  Product getProduct();

  String getSourceId();

  void evictCaches();
}
