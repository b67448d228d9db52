/*
 * Holds a precondition check that throws IllegalArgumentException with the given message, and a
 * factory for a bounded blocking queue.
 */
package coroutines;

import java.util.concurrent.LinkedBlockingQueue;

public final class Assertions {
  public static void checkArgument(String message, boolean ok) {
    if (!ok) {
      throw new IllegalArgumentException(message);
    }
  }

  public static LinkedBlockingQueue<Object> createQueue(int capacity, Object onBufferOverflow, int flags) {
    // LinkedBlockingQueue rejects a capacity below 1 with IllegalArgumentException.
    return new LinkedBlockingQueue<>(capacity);
  }
}
