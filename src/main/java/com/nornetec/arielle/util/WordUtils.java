package com.nornetec.arielle.util;

public final class WordUtils {

  private WordUtils() {}

  /**
   * Upper-cases the first letter of each whitespace-separated word: "dma test" gives "Dma Test".
   * The other letters are left as they are.
   */
  public static String capitalize(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder(text.length());
    boolean wordStart = true;
    for (char c : text.toCharArray()) {
      builder.append(wordStart ? Character.toTitleCase(c) : c);
      wordStart = Character.isWhitespace(c);
    }
    return builder.toString();
  }
}
