/*
 * The one key under which a context map holds the job provider.
 */
package messaging;

public enum ServiceKeys {
  PROVIDER
}
