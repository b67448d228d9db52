/*
 * Serialization codec subtype with a shared STANDARD instance.
 */
package messaging;

public final class ChannelType extends ChannelOptions {
  public static final ChannelType STANDARD = new ChannelType();
}
