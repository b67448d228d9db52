/*
 * Identifies a media period by its uid. Equality and hash depend only on the uid, so ids with
 * equal uids match in lists and maps, and two null uids are equal.
 */
package media;

import util.Util;

public final class MediaPeriodId {
  public final Object periodUid;

  public MediaPeriodId(Object periodUid) {
    this.periodUid = periodUid;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof MediaPeriodId && Util.areEqual(periodUid, ((MediaPeriodId) other).periodUid);
  }

  @Override
  public int hashCode() {
    return periodUid == null ? 0 : periodUid.hashCode();
  }
}
