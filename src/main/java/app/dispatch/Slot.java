/*
 * Empty class that declares no fields, constructors or methods.
 */
package app.dispatch;

public final class Slot {}
