/*
 * Provides one shared placeholder key that reports itself invalid, returning empty strings from
 * every text accessor and zero activations; ParsedLicenseKey uses it as its empty key.
 */
package com.nornetec.arielle.license.model;

public class InvalidLicenseKey implements LicenseKey {

  private static final InvalidLicenseKey INSTANCE = new InvalidLicenseKey();

  /**
   * The private constructor keeps INSTANCE the only object.
   */
  private InvalidLicenseKey() {}

  public static LicenseKey getInstance() {
    return INSTANCE;
  }


  @Override
  public String getKeyString() {
    return "";
  }

  @Override
  public String getTypeCode() {
    return "";
  }

  @Override
  public String getProductCode() {
    return "";
  }

  @Override
  public String getSha512Base64Hash() {
    return "";
  }

  @Override
  public String getTypeCodeWithoutNumber() {
    return "";
  }

  @Override
  public int getOriginalActivationCount() {
    return 0;
  }

  @Override
  public boolean isValid() {
    return false;
  }
}
