package com.nornetec.arielle.model;

import java.util.Objects;

/**
 * Information about a file of the run, found by its name.
 */
public class FileInfoItem {

  private final String name;

  public FileInfoItem(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FileInfoItem && Objects.equals(name, ((FileInfoItem) o).name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name);
  }
}
