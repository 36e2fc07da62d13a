/*
 * Builds an in-memory zip that holds only the Arielle.xml entry and opens it through the same open
 * service used for other packages. It then fills in a user-setting name when the run has none. The
 * product argument reaches openZip unchanged, so it decides which quirks run, and source serves as
 * the result file name.
 */
package com.nornetec.arielle.resultpackage.impl;

import com.nornetec.arielle.model.impl.InfoItemImpl;
import com.nornetec.arielle.model.types.InfoItemType;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.resultpackage.ResultPackageAsModels;
import com.nornetec.arielle.resultpackage.ResultPackageFactory;
import com.nornetec.arielle.util.ZipUtil;
import com.google.common.io.ByteSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a bare Arielle.xml into a package of its own, opened like any other package.
 */
public class ResultPackageFactoryImpl implements ResultPackageFactory {

  private static final Logger log = LoggerFactory.getLogger(ResultPackageFactoryImpl.class);

  private final ResultPackageOpenServiceImpl openService = new ResultPackageOpenServiceImpl();

  /**
   * A result without a name of its own gets defaultName.
   */
  @Override
  public ResultPackageAsModels getPackage(String source, byte[] arielleXml, String defaultName, Product product,
      String origin) {
    log.debug("Opening {} from {}", source, origin);
    ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
    // Try-with-resources closes the zip stream before its bytes are read below. The zip's central
    // directory is written on close, so reading the bytes any earlier would give an incomplete
    // archive.
    try (ZipOutputStream zipOut = new ZipOutputStream(zipBytes)) {
      ZipUtil.writeEntry(zipOut, ResultPackageAsRawFilesFromZip.ARIELLE_XML, ByteSource.wrap(arielleXml));
    } catch (IOException e) {
      throw new RuntimeException("Could not package " + source, e);
    }
    ResultPackageAsModels models = openService.openZip(ByteSource.wrap(zipBytes.toByteArray()), product, source);
    // Only a missing name item is filled in; a name the result already carries is kept.
    if (models.getBenchmarkRunState().getApplicationInfo().getInfoItem(InfoItemType.USERSETTING_NAME) == null) {
      models.getBenchmarkRunState().getApplicationInfo()
          .setInfo(new InfoItemImpl(InfoItemType.USERSETTING_NAME, defaultName));
    }
    return models;
  }
}
