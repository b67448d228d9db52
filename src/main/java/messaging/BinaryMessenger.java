/*
 * Sends byte messages to named channels and registers one handler per channel, optionally with an
 * executor that runs deliveries.
 */
package messaging;

import java.nio.ByteBuffer;
import queue.ReplyCodec;

public interface BinaryMessenger {
  void send(String channel, ByteBuffer message, BinaryReply callback);

  void setMessageHandler(String channel, BinaryMessageHandler handler);

  void setMessageHandler(String channel, BinaryMessageHandler handler, ReplyCodec taskQueue);
}
