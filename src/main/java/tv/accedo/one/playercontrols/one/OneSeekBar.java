/*
 * A seek bar that draws cue-point markers across its track at positions proportional to a
 * duration, and tints its thumb one way for live playback and another for on-demand. Callers
 * supply markers with setCuePoints and the scale with setDuration; onDraw maps each marker through
 * the duration to pixels, and nothing is drawn until the duration is positive and at least one
 * marker exists.
 */
package tv.accedo.one.playercontrols.one;

import com.fexy.gousatv.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.res.ResourcesCompat;

import app.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OneSeekBar extends AppCompatSeekBar {
  /**
   * In the same units as the cue points; 0 or less turns marker drawing off.
   */
  public int duration;
  public boolean currentlyLive;
  /**
   * The bar's own list, refilled by setCuePoints, so later changes to the caller's list do not
   * reach it.
   */
  public final List<Integer> cuePoints;
  /**
   * Null-checked before use; when null, no markers are drawn.
   */
  public final Drawable cuePointDrawable;
  public final Rect cuePointBounds;
  public int vodThumbTint;
  public int liveThumbTint;

  public OneSeekBar(Context context, AttributeSet attributeSet) {
    // Mask 4 selects defStyleAttr 0 and keeps the given attributes.
    this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
  }

  public OneSeekBar(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    Intrinsics.checkNotNullParameter(context, "context");
    this.cuePoints = new ArrayList<>();
    this.cuePointDrawable = ResourcesCompat.getDrawable(getResources(), PlayerControlsDrawables.cuePointDrawableRes, null);
    this.cuePointBounds = new Rect();
    this.vodThumbTint = DeviceUtils.getViewColor(this, R.color.videoPlayerProgressBarForeground);
    this.liveThumbTint = DeviceUtils.getViewColor(this, R.color.videoPlayerLiveIndicator);
    // currentlyLive is still false here, so the on-demand tint is applied first.
    getThumb().setTint(this.currentlyLive ? this.liveThumbTint : this.vodThumbTint);
    if (this.cuePointDrawable != null) {
      this.cuePointDrawable.setTint(DeviceUtils.getViewColor(this, R.color.videoPlayerOverlayForeground));
    }
  }

  public OneSeekBar(Context context, AttributeSet attributeSet, int i, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
    this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
  }

  public final void resetState() {
    // View.cancelDragAndDrop exists only from API 24.
    if (Build.VERSION.SDK_INT >= 24) {
      cancelDragAndDrop();
    }
    cancelPendingInputEvents();
    // After pending input is cancelled, switching enabled off and back on leaves the bar enabled.
    setEnabled(false);
    setEnabled(true);
  }

  @Override
  public void onDraw(Canvas canvas) {
    String str = "canvas";
    Intrinsics.checkNotNullParameter(canvas, str);
    super.onDraw(canvas);
    // A positive duration is required because it divides every marker position below.
    if (this.duration > 0 && (!this.cuePoints.isEmpty())) {
      int measuredWidth = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
      int measuredHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
      Drawable drawable = this.cuePointDrawable;
      if (drawable != null) {
        Rect rect = this.cuePointBounds;
        rect.left = 0;
        rect.top = 0;
        rect.right = drawable.getIntrinsicWidth();
        this.cuePointBounds.bottom = drawable.getIntrinsicHeight();
        for (Number number : this.cuePoints) {
          int intValue = number.intValue();
          // Example: duration 1000, content width 500 and cue point 300 give offset 150, so the
          // marker's left edge sits 150 px past the left padding; markers start at their position
          // rather than being centred on it.
          int offset = (intValue * measuredWidth) / this.duration;
          int left = offset + getPaddingLeft();
          Rect rect2 = this.cuePointBounds;
          rect2.left = left;
          rect2.right = left + drawable.getIntrinsicWidth();
          Rect rect3 = this.cuePointBounds;
          // Top and bottom are placed half the drawable height either side of half the padded
          // height.
          rect3.top = (measuredHeight / 2) - (drawable.getIntrinsicHeight() / 2);
          this.cuePointBounds.bottom = (measuredHeight / 2) + (drawable.getIntrinsicHeight() / 2);
          drawable.setBounds(this.cuePointBounds);
          drawable.draw(canvas);
        }
      }
    }
  }

  public final void setCuePoints(List<Integer> list) {
    Intrinsics.checkNotNullParameter(list, "cuePoints");
    // The new points appear at the next draw; this method does not request one.
    this.cuePoints.clear();
    this.cuePoints.addAll(list);
  }

  public final void setCurrentlyLive(boolean z) {
    this.currentlyLive = z;
    getThumb().setTint(z ? this.liveThumbTint : this.vodThumbTint);
  }

  public final void setDuration(int i) {
    // Redraws only when the value actually changes.
    if (this.duration != i) {
      this.duration = i;
      invalidate();
    }
  }
}
