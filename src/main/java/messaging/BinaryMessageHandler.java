/*
 * Handles one incoming message and may answer through the given reply.
 */
package messaging;

public interface BinaryMessageHandler {
  void onMessage(Object message, BinaryReply reply);
}
