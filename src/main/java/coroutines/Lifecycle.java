/*
 * Accepts a ResultCallback to run on completion; the test job records each handler it is given.
 */
package coroutines;

import actor.ResultCallback;

public interface Lifecycle {
  void addCompletionHandler(boolean onCancelling, boolean invokeImmediately, ResultCallback handler);
}
