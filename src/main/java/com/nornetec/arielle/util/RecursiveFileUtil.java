package com.nornetec.arielle.util;

import java.io.File;
import java.io.IOException;

public final class RecursiveFileUtil {

  private RecursiveFileUtil() {}

  /**
   * Deletes the file, or the directory with everything in it. A missing file is no error.
   *
   * @throws IOException if something could not be deleted
   */
  public static void recursiveDelete(File file) throws IOException {
    if (!file.exists()) {
      return;
    }
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        recursiveDelete(child);
      }
    }
    if (!file.delete()) {
      throw new IOException("Could not delete " + file);
    }
  }
}
