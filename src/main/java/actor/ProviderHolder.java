/*
 * Callback that receives a completion cause, which may be null; ResultCallback calls it first.
 */
package actor;

public interface ProviderHolder {
  void invoke(Throwable cause);
}
