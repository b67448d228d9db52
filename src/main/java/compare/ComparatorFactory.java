/*
 * Orders candidates by ascending group number; Integer.compare avoids the overflow that
 * subtracting two groups could cause.
 */
package compare;

import java.util.Comparator;
import selection.Candidate;

public final class ComparatorFactory implements Comparator<Candidate> {
  public ComparatorFactory(int kind) {}

  @Override
  public int compare(Candidate a, Candidate b) {
    return Integer.compare(a.group, b.group);
  }
}
