/*
 * Map type backed by HashMap through SimpleArrayMap, adding no members of its own.
 */
package collection;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> {}
