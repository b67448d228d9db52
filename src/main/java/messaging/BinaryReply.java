/*
 * Receives a single answer; null stands for no result.
 */
package messaging;

public interface BinaryReply {
  void reply(Object reply);
}
