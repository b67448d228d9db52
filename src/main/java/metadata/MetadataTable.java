/*
 * Reads a FlatBuffers table: fieldOffset finds a field's offset through the table's vtable.
 */
package metadata;

import java.nio.ByteBuffer;

public class MetadataTable {
  public final ByteBuffer buffer;
  public final int offset;

  public MetadataTable(ByteBuffer buffer, int offset) {
    this.buffer = buffer;
    this.offset = offset;
  }

  public int fieldOffset(int field) {
    int vtable = offset - buffer.getInt(offset);
    // A slot past the vtable's size, or a slot left unset, gives 0, which means the field is
    // absent.
    return field < buffer.getShort(vtable) ? buffer.getShort(vtable + field) : 0;
  }
}
