/*
 * Table read from the metadata list, with the same field lookup as MetadataTable.
 */
package metadata;

import java.nio.ByteBuffer;

public final class MetadataTableEntry extends MetadataTable {
  public MetadataTableEntry(ByteBuffer buffer, int offset) {
    super(buffer, offset);
  }
}
