/*
 * In-process messenger keyed by channel name. setMessageHandler records a handler and an optional
 * executor for each channel, and send looks both up to deliver a message. With no handler the
 * sender gets a null reply at once. With an executor the delivery is handed to it; otherwise it
 * runs on the caller's thread before send returns.
 */
package engine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import messaging.BinaryMessageHandler;
import messaging.BinaryMessenger;
import messaging.BinaryReply;
import queue.ReplyCodec;

public final class BinaryHost implements BinaryMessenger {
  private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
  private final Map<String, ReplyCodec> taskQueues = new HashMap<>();

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    BinaryMessageHandler handler = handlers.get(channel);
    // A null callback becomes a no-op, so a handler can always reply.
    BinaryReply reply = callback == null ? answer -> {} : callback;
    if (handler == null) {
      reply.reply(null);
      return;
    }
    Runnable delivery = () -> handler.onMessage(message, reply);
    ReplyCodec taskQueue = taskQueues.get(channel);
    if (taskQueue == null) {
      delivery.run();
    } else {
      taskQueue.execute(delivery);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    setMessageHandler(channel, handler, null);
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler, ReplyCodec taskQueue) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
    // Stored even when null, so registering again without an executor switches the channel back to
    // inline delivery.
    taskQueues.put(channel, taskQueue);
  }
}
