/*
 * Completion handler that first reports the cause to onComplete, then drains the queue held in
 * actor.tracker, handing each leftover message and the same cause to onUndelivered.
 */
package actor;

import app.dispatch.MessageHub;
import java.util.Queue;

public final class ResultCallback {
  public final ProviderHolder onComplete;
  public final MessageHub actor;
  public final Defaults onUndelivered;

  public ResultCallback(ProviderHolder onComplete, MessageHub actor, Defaults onUndelivered, int kind) {
    this.onComplete = onComplete;
    this.actor = actor;
    this.onUndelivered = onUndelivered;
  }

  public void invoke(Throwable cause) {
    onComplete.invoke(cause);
    // tracker must hold a Queue, otherwise this cast throws ClassCastException.
    Queue<?> queue = (Queue<?>) actor.tracker;
    // poll returns null once the queue is empty, which ends the loop.
    for (Object message = queue.poll(); message != null; message = queue.poll()) {
      onUndelivered.invoke(message, cause);
    }
  }
}
