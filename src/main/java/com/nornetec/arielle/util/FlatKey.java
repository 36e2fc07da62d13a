package com.nornetec.arielle.util;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Path of a value in a flattened JSON tree, e.g. [scores, 0, value].
 */
public class FlatKey {

  private final ImmutableList<String> path;

  public FlatKey(ImmutableList<String> path) {
    this.path = path;
  }

  /**
   * Copies the path, so later changes to it do not change the key.
   */
  public static FlatKey of(List<String> path) {
    return new FlatKey(ImmutableList.copyOf(path));
  }

  /**
   * @return the path joined with dots, e.g. "scores.0.value"
   */
  public String getPropsKey() {
    return Joiner.on('.').join(path);
  }

  /**
   * @return the path joined with underscores, usable as an XML element name, e.g. "scores_0_value"
   */
  public String getXmlKey() {
    return Joiner.on('_').join(path);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FlatKey && path.equals(((FlatKey) o).path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }

  @Override
  public String toString() {
    return getPropsKey();
  }
}
