/*
 * Fails a pending future that was never delivered. It completes the future exceptionally with the
 * given cause, or with a new CancellationException when the cause is null.
 */
package actor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;

public enum Defaults {
  INSTANCE;

  public void invoke(Object message, Throwable cause) {
    // Messages that are not futures are left untouched.
    if (message instanceof CompletableFuture) {
      ((CompletableFuture<?>) message)
          .completeExceptionally(cause == null ? new CancellationException() : cause);
    }
  }
}
