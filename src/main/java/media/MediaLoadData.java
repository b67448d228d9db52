/*
 * Immutable record of one load's data and track details, with its media time span in milliseconds.
 */
package media;

public final class MediaLoadData {
  public final int dataType;
  public final int trackType;
  public final Object trackFormat;
  public final int selectionReason;
  public final Object selectionData;
  /**
   * Both times shift together when a child's events are remapped: with an offset of 5000 ms, 100
   * and 200 become 5100 and 5200.
   */
  public final long mediaStartTimeMs;
  public final long mediaEndTimeMs;

  public MediaLoadData(
      int dataType,
      int trackType,
      Object trackFormat,
      int selectionReason,
      Object selectionData,
      long mediaStartTimeMs,
      long mediaEndTimeMs) {
    this.dataType = dataType;
    this.trackType = trackType;
    this.trackFormat = trackFormat;
    this.selectionReason = selectionReason;
    this.selectionData = selectionData;
    this.mediaStartTimeMs = mediaStartTimeMs;
    this.mediaEndTimeMs = mediaEndTimeMs;
  }
}
