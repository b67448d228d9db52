/*
 * Lets a handler of decoded values sit on a binary channel. The incoming ByteBuffer is decoded
 * with the codec held in channel.tracker, and the handler's answer is encoded with that same codec
 * before it reaches the original reply.
 */
package adapters;

import app.dispatch.MessageHub;
import java.nio.ByteBuffer;
import messaging.BinaryMessageHandler;
import messaging.BinaryReply;
import messaging.MessageCodec;

public final class MessageHandlerAdapter implements BinaryMessageHandler {
  public final MessageHub channel;
  public final BinaryMessageHandler handler;

  public MessageHandlerAdapter(MessageHub channel, BinaryMessageHandler handler) {
    this.channel = channel;
    this.handler = handler;
  }

  @Override
  public void onMessage(Object message, BinaryReply reply) {
    MessageCodec codec = (MessageCodec) channel.tracker;
    handler.onMessage(
        codec.decodeMessage((ByteBuffer) message), answer -> reply.reply(codec.encodeMessage(answer)));
  }
}
