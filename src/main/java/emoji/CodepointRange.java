/*
 * Reads one entry of a FlatBuffers metadata table held in hub.store. getMetadataItem finds the
 * entry at position index in the root table's list, and the two codepoint methods read that
 * entry's int vector.
 */
package emoji;

import app.dispatch.MessageHub;
import metadata.MetadataTable;
import metadata.MetadataTableEntry;

public final class CodepointRange {
  public final MessageHub hub;
  public final int index;

  public CodepointRange(MessageHub hub, int index) {
    this.hub = hub;
    this.index = index;
  }

  public MetadataTableEntry getMetadataItem() {
    MetadataTable table = (MetadataTable) hub.store;
    // Vtable offset 6 is the slot of field 1, which holds the list; the stored uoffset is relative
    // to the place it is read from.
    int list = table.fieldOffset(6) + table.offset;
    // Skip the 4-byte count, then step index 4-byte slots; each slot holds an offset relative to
    // the slot itself.
    int element = list + table.buffer.getInt(list) + 4 + index * 4;
    return new MetadataTableEntry(table.buffer, element + table.buffer.getInt(element));
  }

  public int getCodepointsLength() {
    MetadataTableEntry entry = getMetadataItem();
    int field = entry.fieldOffset(6);
    // A zero slot means the entry has no codepoint vector, so its length is 0.
    if (field == 0) {
      return 0;
    }
    int vector = field + entry.offset;
    // The first int of a vector is its element count.
    return entry.buffer.getInt(vector + entry.buffer.getInt(vector));
  }

  public int getCodepointAt(int i) {
    MetadataTableEntry entry = getMetadataItem();
    int vector = entry.fieldOffset(6) + entry.offset;
    return entry.buffer.getInt(vector + entry.buffer.getInt(vector) + 4 + i * 4);
  }
}
