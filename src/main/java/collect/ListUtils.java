/*
 * Reads the ends of a list: getLast fails on an empty list, while getFirst falls back to
 * defaultValue.
 */
package collect;

import java.util.List;

public final class ListUtils {
  public static <T> T getLast(List<T> list) {
    return list.get(list.size() - 1);
  }

  public static <T> T getFirst(List<T> list, T defaultValue) {
    return list.isEmpty() ? defaultValue : list.get(0);
  }
}
