/*
 * Fans DRM and media-period events out to a listener list, stamping each call with the window
 * index and period id fixed at construction. Each method walks the list in order and calls the
 * matching listener method. A listener that throws stops delivery to the listeners after it.
 */
package drm;

import java.util.List;
import media.MediaPeriodId;

public final class DrmStatsTracker {
  /**
   * Kept by reference, so listeners added to this list later still receive events; an empty list
   * makes every method do nothing.
   */
  public final List<DrmEventListener> listeners;
  public final int windowIndex;
  /**
   * May be null, as in MediaPeriodQueue's default tracker.
   */
  public final MediaPeriodId mediaPeriodId;

  public DrmStatsTracker(List<DrmEventListener> listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
    this.listeners = listeners;
    this.windowIndex = windowIndex;
    this.mediaPeriodId = mediaPeriodId;
  }

  public void mediaPeriodCreated() {
    for (DrmEventListener listener : listeners) {
      listener.onMediaPeriodCreated(windowIndex, mediaPeriodId);
    }
  }

  public void mediaPeriodReleased() {
    for (DrmEventListener listener : listeners) {
      listener.onMediaPeriodReleased(windowIndex, mediaPeriodId);
    }
  }

  public void drmKeysRestored() {
    for (DrmEventListener listener : listeners) {
      listener.onDrmKeysRestored(windowIndex, mediaPeriodId);
    }
  }

  public void drmKeysRemoved() {
    for (DrmEventListener listener : listeners) {
      listener.onDrmKeysRemoved(windowIndex, mediaPeriodId);
    }
  }

  public void drmSessionManagerError(Exception error) {
    for (DrmEventListener listener : listeners) {
      listener.onDrmSessionManagerError(windowIndex, mediaPeriodId, error);
    }
  }

  public void droppedFrames(int droppedFrames) {
    for (DrmEventListener listener : listeners) {
      listener.onDroppedFrames(windowIndex, mediaPeriodId, droppedFrames);
    }
  }
}
