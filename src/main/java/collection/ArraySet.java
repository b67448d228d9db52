/*
 * Set type backed by HashSet, adding no members; iteration order is not kept.
 */
package collection;

import java.util.HashSet;

public class ArraySet<E> extends HashSet<E> {}
