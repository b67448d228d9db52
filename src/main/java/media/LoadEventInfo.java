/*
 * Empty value passed through load events; listeners receive the same instance.
 */
package media;

public final class LoadEventInfo {}
