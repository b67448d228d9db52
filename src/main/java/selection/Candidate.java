/*
 * Immutable proposal with an id, a group number and a selection weight.
 */
package selection;

public final class Candidate {
  public final String id;
  public final int group;
  public final int weight;

  public Candidate(String id, int group, int weight) {
    this.id = id;
    this.group = group;
    this.weight = weight;
  }
}
