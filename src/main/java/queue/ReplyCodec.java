/*
 * Executor type that BinaryHost uses to run a channel's deliveries.
 */
package queue;

import java.util.concurrent.Executor;

public interface ReplyCodec extends Executor {}
