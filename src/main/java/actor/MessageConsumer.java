/*
 * Marker interface with no methods; tests pass anonymous instances of it to the hub.
 */
package actor;

public interface MessageConsumer {}
