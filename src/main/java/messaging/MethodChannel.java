/*
 * Installs a method-call handler on the messenger under this channel's name, using this channel's
 * codec in both directions.
 */
package messaging;

import channels.ChannelHandler;
import java.nio.ByteBuffer;
import java.util.List;

public final class MethodChannel {
  public final BinaryMessenger messenger;
  public final String name;
  public final ChannelType codec;

  public MethodChannel(BinaryMessenger messenger, String name, ChannelType codec, int kind) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public void setMethodCallHandler(ChannelHandler handler) {
    messenger.setMessageHandler(
        name,
        (message, reply) -> {
          // The decoded message must be a list holding the method name first and then the
          // arguments; anything else fails here.
          List<?> call = (List<?>) codec.decodeMessage((ByteBuffer) message);
          // The handler's result is encoded before it reaches the sender's reply.
          handler.onMethodCall(
              (String) call.get(0), call.get(1), result -> reply.reply(codec.encodeMessage(result)));
        });
  }
}
