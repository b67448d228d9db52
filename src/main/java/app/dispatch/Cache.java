/*
 * Holds an object pool array of length maxPoolSize; a negative size throws
 * NegativeArraySizeException.
 */
package app.dispatch;

public final class Cache {
  public final Object[] pool;

  public Cache(int maxPoolSize, int kind) {
    pool = new Object[maxPoolSize];
  }
}
