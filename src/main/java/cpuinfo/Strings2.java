/*
 * Appends two strings to a caller-supplied builder, which keeps them, and returns the builder's
 * full text.
 */
package cpuinfo;

public abstract class Strings2 {
  public static String concat(StringBuilder b, String a, String c) {
    b.append(a).append(c);
    return b.toString();
  }
}
