/*
 * Process-wide holder for one injector; instance() returns null until setInstance is called.
 */
package loader;

public final class EngineInjector {
  private static EngineInjector instance;

  public static EngineInjector instance() {
    return instance;
  }

  public static void setInstance(EngineInjector injector) {
    instance = injector;
  }
}
