/*
 * Holds the bytes of an fmscore script together with the path it was loaded from, and turns import
 * paths that do not start with "/" into absolute ones based on that path.
 */
package com.nornetec.arielle.model.scores;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Provides complete or imported fmscore source.
 *
 */
public class ScriptSource {
  private final byte[] script;
  private final String source;

  /**
   *
   * @param script creates defensive copy...
   */
  public ScriptSource(byte[] script, String source) {
    this.script = Arrays.copyOf(script, script.length);
    this.source = source;
  }

  public byte[] getScript() {
    return Arrays.copyOf(this.script, this.script.length);
  }

  public String getSource() {
    return source;
  }

  public String resolveRelativePath(String relativePath) {
    StringBuilder resolvedPath = new StringBuilder(47);

    String[] segments = this.source.split("/");
    // Splitting on ".." with limit -1 always yields one more piece than there are "..", so even a
    // plain "x.fm" drops the file name: "/a/b/c.fm" gives "/a/b/x.fm".
    int parentDirsToGoUp = relativePath.split(Pattern.quote(".."), -1).length; // need -1 to keep trailing empty strings
    for (int i = 0; i < segments.length - parentDirsToGoUp; i++) {
      resolvedPath.append(segments[i]);
      resolvedPath.append('/');
    }

    // Only "../" sequences are removed, so a ".." without a following slash stays in the result.
    String postfix = relativePath.replaceAll(Pattern.quote("../"), "");
    return resolvedPath.append(postfix).toString();
  }
}
