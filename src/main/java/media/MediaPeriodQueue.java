/*
 * Holds the shared listeners and the per-child tables that translate a child source's window
 * index, period id and media time into this queue's terms.
 */
package media;

import drm.DrmStatsTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaPeriodQueue {
  public final MediaEventListener mediaEventListener =
      new MediaEventListener(new ArrayList<>(), 0, null);
  public final DrmStatsTracker drmStatsTracker = new DrmStatsTracker(new ArrayList<>(), 0, null);
  public final List<Object> ids = new ArrayList<>();
  public final List<MediaPeriodId> periods = new ArrayList<>();
  public final Map<Object, Long> startTimesMs = new HashMap<>();

  public MediaEventListener createEventListener(MediaPeriodId periodId) {
    // Reuses the existing listener list, so listeners registered on mediaEventListener receive
    // this period's events.
    return new MediaEventListener(mediaEventListener.listeners, 0, periodId);
  }

  public int mapWindowIndex(int windowIndex, Object childId) {
    // Adds the child's position in ids: window 1 from the second child becomes 2, and a child
    // missing from ids gives indexOf -1.
    return windowIndex + ids.indexOf(childId);
  }

  public MediaPeriodId mapMediaPeriodId(Object childId, MediaPeriodId periodId) {
    // Equal ids pass through unchanged; any id not in periods, including null, maps to null.
    return periods.contains(periodId) ? periodId : null;
  }

  public long mapMediaTime(Object childId, long timeMs) {
    // Adds the child's start offset, or 0 when none is stored: 100 becomes 5100 with an offset of
    // 5000.
    return timeMs + startTimesMs.getOrDefault(childId, 0L);
  }
}
