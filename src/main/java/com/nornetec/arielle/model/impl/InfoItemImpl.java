/*
 * Holds one info value together with its type. Two items are equal when both the type and the
 * value match, where a null value equals only null; the hash uses the same two fields.
 */
package com.nornetec.arielle.model.impl;

import com.nornetec.arielle.model.InfoItem;
import com.nornetec.arielle.model.types.InfoItemType;

import java.util.Objects;

public class InfoItemImpl implements InfoItem {

  private final InfoItemType type;
  private final String value;

  public InfoItemImpl(InfoItemType type, String value) {
    this.type = type;
    this.value = value;
  }

  @Override
  public InfoItemType getType() {
    return type;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof InfoItemImpl)) {
      return false;
    }
    InfoItemImpl other = (InfoItemImpl) o;
    return type == other.type && Objects.equals(value, other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, value);
  }

  @Override
  public String toString() {
    // Prints under the interface name, as in "InfoItem [type=..., value=...]".
    return "InfoItem [type=" + type + ", value=" + value + "]";
  }
}
