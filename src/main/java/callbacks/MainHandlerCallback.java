/*
 * Handler callback bound to a MessageHub that claims no message: returning false lets the Handler
 * run its own handleMessage.
 */
package callbacks;

import android.os.Handler;
import android.os.Message;
import app.dispatch.MessageHub;

public final class MainHandlerCallback implements Handler.Callback {
  public final MessageHub hub;

  public MainHandlerCallback(MessageHub hub) {
    this.hub = hub;
  }

  @Override
  public boolean handleMessage(Message message) {
    return false;
  }
}
