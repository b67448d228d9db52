/*
 * Channel handler that answers every message with a null reply, whatever the message holds.
 */
package media;

import app.dispatch.MessageHub;
import messaging.BinaryMessageHandler;
import messaging.BinaryReply;

public final class CallbackHandler implements BinaryMessageHandler {
  public CallbackHandler(int kind, MessageHub channel) {}

  @Override
  public void onMessage(Object message, BinaryReply reply) {
    reply.reply(null);
  }
}
