/*
 * Makes a CastSeekBar report itself to accessibility services as a standard SeekBar. It also adds
 * scroll-forward and scroll-backward actions that move progress in fixed steps.
 */
package cast.controller;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

import com.google.android.gms.common.util.PlatformVersion;

@TargetApi(16)
public final class SeekBarAccessibilityDelegate extends View.AccessibilityDelegate {
    public final CastSeekBar seekBar;

    public SeekBarAccessibilityDelegate(CastSeekBar castSeekBar) {
        this.seekBar = castSeekBar;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // The item count comes from seekBar.zza.zzb and the current index from getProgress, so
        // services can announce the position out of the total.
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName(SeekBar.class.getName());
        accessibilityEvent.setItemCount(this.seekBar.zza.zzb);
        accessibilityEvent.setCurrentItemIndex(this.seekBar.getProgress());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(SeekBar.class.getName());
        // Scroll actions are offered only from API 16 and only while the view is enabled.
        if (PlatformVersion.isAtLeastJellyBean() && view.isEnabled()) {
            accessibilityNodeInfo.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            accessibilityNodeInfo.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // Disabled views reject every action. Actions the base delegate handles return true before
        // any scroll logic runs.
        if (!view.isEnabled()) {
            return false;
        }
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        if (PlatformVersion.isAtLeastJellyBean() && (i == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || i == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)) {
            CastSeekBar.zzb(this.seekBar);
            CastSeekBar castSeekBar = this.seekBar;
            // The step is one twentieth of seekBar.zza.zzb, using integer division. For example,
            // 60000 gives 3000, which becomes -3000 when scrolling backward; totals under 20 give
            // a step of 0.
            int f = castSeekBar.zza.zzb / 20;
            if (i == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                f = -f;
            }
            // The new progress is the current one plus the step, applied between the zzb and zzc
            // calls on the seek bar.
            CastSeekBar.zza(castSeekBar, castSeekBar.getProgress() + f);
            CastSeekBar.zzc(this.seekBar);
        }
        // Scroll actions fall through to here as well, so they report false even after moving the
        // bar.
        return false;
    }
}
