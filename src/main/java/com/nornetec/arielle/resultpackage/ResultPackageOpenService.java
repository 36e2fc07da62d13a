package com.nornetec.arielle.resultpackage;

import com.nornetec.arielle.model.types.Product;
import com.google.common.io.ByteSource;

/**
 * Opens zipped result packages. The product, where given, decides which quirks repair old files;
 * otherwise the package's own product element decides.
 */
public interface ResultPackageOpenService {

  ResultPackageAsModels openZip(ByteSource zippedResultPackage, String resultFileName);

  ResultPackageAsModels openZip(ByteSource zippedResultPackage, Product product, String resultFileName);

  ResultPackageAsRawFiles openZipAsRawFiles(ByteSource zippedResultPackage, String resultFileName);

  @Deprecated
  ResultPackageAsRawFiles openZipAsRawFiles(ByteSource zippedResultPackage, Product product, String resultFileName);

  ResultPackageAsRawXml openZipAsRawXml(ByteSource zippedResultPackage, String resultFileName);

  ResultPackageAsRawXml openZipAsRawXml(ByteSource zippedResultPackage, Product product, String resultFileName);
}
