/*
 * Trie of codepoint sequences. insert walks or creates one child per codepoint from start to end,
 * end included, and stores the range on the last node. For example, a range over [0x2764, 0xFE0F]
 * inserted with start 0 and end 1 lands two levels down.
 */
package emoji;

import android.util.SparseArray;

public final class MetadataIndex {
  public final SparseArray<MetadataIndex> children;
  public CodepointRange data;

  public MetadataIndex(int size) {
    children = new SparseArray<>(size);
  }

  public void insert(CodepointRange range, int start, int end) {
    int codepoint = range.getCodepointAt(start);
    MetadataIndex child = children.get(codepoint);
    if (child == null) {
      child = new MetadataIndex(1);
      children.put(codepoint, child);
    }
    if (end > start) {
      child.insert(range, start + 1, end);
    } else {
      child.data = range;
    }
  }
}
