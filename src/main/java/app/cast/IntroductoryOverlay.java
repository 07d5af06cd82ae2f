/*
 * Describes an overlay displayed by show(), configured through a nested builder. The builder
 * captures an activity and an anchor view at construction, then collects optional text, a color
 * and a single-time flag through chained setters. build() calls zzr.zzd with zzkx.zzs and returns
 * a zzap created from the builder itself. The builder's getters expose these settings.
 */
package app.cast;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.internal.cast.zzr;
import com.google.android.gms.internal.cast.zzkx;

public interface IntroductoryOverlay {
    void show();

    class IntroductoryOverlayBuilder {
        public final Activity activity;
        public final View anchorView;
        public String text;
        public boolean singleTime;
        public int color;

        public IntroductoryOverlayBuilder(Activity activity, MenuItem menuItem) {
            this.activity = com.google.android.gms.common.internal.Preconditions.checkNotNull(activity);
            // The anchor is read from the menu item's action view once, at construction, so an
            // action view set later is not used.
            this.anchorView = com.google.android.gms.common.internal.Preconditions.checkNotNull(menuItem).getActionView();
        }

        public IntroductoryOverlayBuilder(Activity activity, MediaRouteButton mediaRouteButton) {
            this.activity = com.google.android.gms.common.internal.Preconditions.checkNotNull(activity);
            // Here the button itself is the anchor view.
            this.anchorView = com.google.android.gms.common.internal.Preconditions.checkNotNull(mediaRouteButton);
        }

        public IntroductoryOverlay build() {
            // Runs on every build call, before the overlay object is created.
            zzr.zzd(zzkx.zzs);
            return new com.google.android.gms.internal.cast.zzap(this);
        }

        public IntroductoryOverlayBuilder setColor(int colorResId) {
            // Resolves the resource id right away through the activity's resources, so color holds
            // the color value, not the id.
            this.color = this.activity.getResources().getColor(colorResId);
            return this;
        }

        /**
         * No setter clears this flag; once set, it stays true for this builder.
         */
        public IntroductoryOverlayBuilder setSingleTime() {
            this.singleTime = true;
            return this;
        }

        public IntroductoryOverlayBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Returns the resolved color, or 0 if setColor was never called.
         */
        public final int getColor2() {
            return this.color;
        }

        public final Activity getActivity() {
            return this.activity;
        }

        public final View getAnchorView() {
            return this.anchorView;
        }

        /**
         * Always returns null; the builder has no listener field.
         */
        public final OverlayListener getOverlayListener() {
            return null;
        }

        public final String getText() {
            return this.text;
        }

        public final boolean isSingleTime() {
            return this.singleTime;
        }
    }

    /**
     * Declares no methods.
     */
    interface OverlayListener {
    }
}
