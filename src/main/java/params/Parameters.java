/*
 * Marker interface that declares no methods.
 */
package params;

public interface Parameters {}
