/*
 * Decodes a byte reply with the codec held in channel.tracker before passing it on; tracker must
 * hold a MessageCodec.
 */
package messaging;

import app.dispatch.MessageHub;
import java.nio.ByteBuffer;

public final class ReplyHandler implements BinaryReply {
  public final MessageHub channel;
  public final BinaryReply callback;

  public ReplyHandler(MessageHub channel, BinaryReply callback) {
    this.channel = channel;
    this.callback = callback;
  }

  @Override
  public void reply(Object reply) {
    callback.reply(((MessageCodec) channel.tracker).decodeMessage((ByteBuffer) reply));
  }
}
