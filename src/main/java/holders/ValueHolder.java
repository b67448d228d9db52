/*
 * Mutable box around a single int value.
 */
package holders;

public final class ValueHolder {
  public int value;

  public ValueHolder(int value, int kind) {
    this.value = value;
  }
}
