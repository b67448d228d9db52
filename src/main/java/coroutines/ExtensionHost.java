/*
 * Exposes a context map of arbitrary keys to values through getContext.
 */
package coroutines;

import java.util.Map;

public interface ExtensionHost {
  Map<Object, Object> getContext();
}
