/*
 * Turns pinch gestures into a uniform zoom of the player's view, bounded below by 1 and above by
 * the player's maximum, and suspends zooming while ads play. The constructor registers this object
 * with each supplied ad source. An ad pod start snaps the view back to scale 1 while keeping the
 * user's zoom, and pod completion restores it. Gestures are refused in onScaleBegin and ignored in
 * onScale whenever any ad is playing.
 */
package tv.accedo.one.playercontrols.one;

import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

import app.device.ConfigUtilsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import tv.accedo.one.core.plugins.interfaces.VideoAds;
import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener implements VideoAds.VideoAdsListener {
  private final VideoPlayer player;
  private final List<VideoAds> videoAds;
  private final View view;
  /**
   * The user's zoom, kept within bounds after each step and reapplied when an ad pod completes.
   */
  private float scaleFactor;
  private final float minScaleFactor;

  public ScaleGestureListener(VideoPlayer player, List<? extends VideoAds> videoAds) {
    Intrinsics.checkNotNullParameter(player, "player");
    Intrinsics.checkNotNullParameter(videoAds, "videoAds");
    this.player = player;
    this.videoAds = (List<VideoAds>) videoAds;
    this.view = player.getView();
    this.scaleFactor = 1.0f;
    this.minScaleFactor = 1.0f;
    for (VideoAds videoAdAdListener : videoAds) {
      videoAdAdListener.addListener(this);
    }
  }

  /**
   * Read on every scale step, so a change in the player's maximum applies at once; it must be at
   * least minScaleFactor, or coerceIn throws IllegalArgumentException.
   */
  private final float getMaxScaleFactor() {
    return this.player.getMaxScaleFactor();
  }

  @Override
  public void onAdEvent(VideoAds videoAds2, VideoAds.AdEvent adEvent, VideoAds.AdInfo adInfo) {
    View targetView;
    float targetScale;
    Intrinsics.checkNotNullParameter(videoAds2, "videoAds");
    Intrinsics.checkNotNullParameter(adEvent, "event");
    Intrinsics.checkNotNullParameter(adInfo, "adInfo");
    switch (adEvent) {
      // Only pod start and completion change the scale; all other ad events return early without
      // touching the view.
      case AD_POD_START:
        this.view.setScaleX(this.minScaleFactor);
        targetView = this.view;
        targetScale = this.minScaleFactor;
        break;
      case AD_POD_COMPLETE:
        this.view.setScaleX(this.scaleFactor);
        targetView = this.view;
        targetScale = this.scaleFactor;
        break;
      default:
        return;
    }
    targetView.setScaleY(targetScale);
  }

  public void onAdPositionUpdate(int i) {
    VideoAds.VideoAdsListener.DefaultImpls.onAdPositionUpdate(this, i);
  }

  @Override
  public void onCuePointsChanged(List<Integer> list) {
    // Cue points have no effect on zoom, so this callback does nothing.
    Intrinsics.checkNotNullParameter(list, "cuePoints");
  }

  @Override
  public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
    Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
    // Returning true while an ad plays marks the event handled, so the detector does not
    // accumulate the ignored movement.
    if (ConfigUtilsKt.isAnyAdBeingPlayed(this.videoAds)) {
      return true;
    }
    // Zoom is additive: at 1.2 with a detector factor of 1.1 the result is 1.3; with a maximum of
    // 2, a result of 2.4 is clamped to 2 before being stored and applied.
    float newScaleFactor = this.scaleFactor + (scaleGestureDetector.getScaleFactor() - 1.0f);
    this.scaleFactor = newScaleFactor;
    float clampedScaleFactor = RangesKt.coerceIn(newScaleFactor, this.minScaleFactor, getMaxScaleFactor());
    this.view.setScaleX(clampedScaleFactor);
    View scaledView = this.view;
    this.scaleFactor = clampedScaleFactor;
    scaledView.setScaleY(clampedScaleFactor);
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
    Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
    // Returning false stops the detector from starting a gesture while an ad plays.
    return !ConfigUtilsKt.isAnyAdBeingPlayed(this.videoAds);
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
  }
}
