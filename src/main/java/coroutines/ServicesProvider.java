/*
 * Marker interface with no methods; the test job implements it alongside Lifecycle.
 */
package coroutines;

public interface ServicesProvider {}
