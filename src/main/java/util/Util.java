/*
 * Null-safe equality: two nulls are equal; otherwise a.equals(b) decides.
 */
package util;

public final class Util {
  public static boolean areEqual(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }
}
