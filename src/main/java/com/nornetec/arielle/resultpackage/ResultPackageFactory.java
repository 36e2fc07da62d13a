package com.nornetec.arielle.resultpackage;

import com.nornetec.arielle.model.types.Product;

/**
 * Makes a result package from a bare Arielle.xml document.
 */
public interface ResultPackageFactory {

  ResultPackageAsModels getPackage(String source, byte[] arielleXml, String defaultName, Product product,
      String origin);
}
