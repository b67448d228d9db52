/*
 * Fans media load and format events out to a list of source listeners, stamping each call with the
 * window index and period id given at construction. Each method calls the matching listener method
 * on each listener in list order. If one listener throws, the listeners after it are skipped.
 * MediaPeriodQueue builds several of these over a single list, so a listener registered there
 * reaches all of them.
 */
package media;

import java.io.IOException;
import java.util.List;

public final class MediaEventListener {
  /**
   * Kept by reference; createEventListener depends on this to share one list.
   */
  public final List<MediaSourceEventListener> listeners;
  public final int windowIndex;
  /**
   * Null in MediaPeriodQueue's default instance.
   */
  public final MediaPeriodId mediaPeriodId;

  public MediaEventListener(
      List<MediaSourceEventListener> listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
    this.listeners = listeners;
    this.windowIndex = windowIndex;
    this.mediaPeriodId = mediaPeriodId;
  }

  public void loadStarted(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    for (MediaSourceEventListener listener : listeners) {
      listener.onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
    }
  }

  public void loadCompleted(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    for (MediaSourceEventListener listener : listeners) {
      listener.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
    }
  }

  public void loadCanceled(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    for (MediaSourceEventListener listener : listeners) {
      listener.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData);
    }
  }

  /**
   * wasCanceled is passed on unchanged next to the error.
   */
  public void loadError(
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    for (MediaSourceEventListener listener : listeners) {
      listener.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);
    }
  }

  public void upstreamDiscarded(MediaLoadData mediaLoadData) {
    for (MediaSourceEventListener listener : listeners) {
      listener.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData);
    }
  }

  public void downstreamFormatChanged(MediaLoadData mediaLoadData) {
    for (MediaSourceEventListener listener : listeners) {
      listener.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData);
    }
  }
}
