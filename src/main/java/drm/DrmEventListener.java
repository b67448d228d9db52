/*
 * Receives media-period and DRM events, each tagged with a window index and a period id.
 * DrmStatsTracker calls these methods on each listener in its list.
 */
package drm;

import media.MediaPeriodId;

public interface DrmEventListener {
  void onMediaPeriodCreated(int windowIndex, MediaPeriodId mediaPeriodId);

  void onMediaPeriodReleased(int windowIndex, MediaPeriodId mediaPeriodId);

  void onDrmKeysRestored(int windowIndex, MediaPeriodId mediaPeriodId);

  void onDrmKeysRemoved(int windowIndex, MediaPeriodId mediaPeriodId);

  void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);

  void onDroppedFrames(int windowIndex, MediaPeriodId mediaPeriodId, int droppedFrames);
}
