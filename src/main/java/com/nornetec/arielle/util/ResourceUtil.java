package com.nornetec.arielle.util;

import com.google.common.io.ByteSource;
import com.google.common.io.Resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Class path resources. Names are resolved as Class.getResource resolves them.
 *
 * @throws IllegalArgumentException from each method if the resource is missing
 */
public final class ResourceUtil {

  private ResourceUtil() {}

  public static ByteSource getByteSource(Class<?> contextClass, String resourceName) {
    return Resources.asByteSource(Resources.getResource(contextClass, resourceName));
  }

  /**
   * @param resourcePath absolute path, e.g. "/file.der"
   */
  public static ByteSource getByteSource(String resourcePath) {
    return getByteSource(ResourceUtil.class, resourcePath);
  }

  /**
   * @throws UncheckedIOException if the resource cannot be read
   */
  public static String getResourceUtf8String(Class<?> contextClass, String resourceName) {
    try {
      return getByteSource(contextClass, resourceName).asCharSource(StandardCharsets.UTF_8).read();
    } catch (IOException e) {
      throw new UncheckedIOException("Reading resource " + resourceName, e);
    }
  }
}
