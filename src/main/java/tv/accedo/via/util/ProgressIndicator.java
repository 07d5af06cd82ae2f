/*
 * Shows and hides the progress bar with id via_progress_bar from an activity's layout, drawn
 * either as the tinted default indeterminate spinner or, when the configured loading spinner style
 * is "squares" in any case, as a frame animation. Callers either toggle it directly with
 * showProgress and hideProgress, or count overlapping tasks with addToProgress and
 * clearFromProgress. The style is read from ConfigManager on every call, so a changed setting
 * applies at the next show. The animation drawable is static, so every instance drives whichever
 * one any instance assigned last.
 */
package tv.accedo.via.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import tv.accedo.via.R;
import tv.accedo.via.application.ViaApplication;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;

public class ProgressIndicator {
    private static final String STYLE_DEFAULT = "default";

    private static final String STYLE_SQUARES = "squares";

    private ProgressBar mProgressView;
    /**
     * Number of outstanding tasks; it goes below zero if clears outnumber adds, and addToProgress
     * treats any value up to zero as none.
     */
    private int progressCount = 0;
    private static AnimationDrawable sAnimationDrawable;

    public ProgressIndicator(Activity mainActivity) {
        // Stays null when the layout has no view with this id; every show or hide call then does
        // nothing, though the counter still changes.
        mProgressView = (ProgressBar) mainActivity
                .findViewById(R.id.via_progress_bar);
        if (mProgressView != null) {
            checkLoadingSpinnerStyle();
        }
    }

    public void showProgress() {
        if (mProgressView != null) {
            checkLoadingSpinnerStyle();
            mProgressView.setVisibility(View.VISIBLE);
            if(ConfigManager.getInstance().getLoadingSpinnerStyle().equalsIgnoreCase(STYLE_SQUARES)) {
                sAnimationDrawable.setVisible(true, true);
                // Stopping first makes start replay the animation even when it was already
                // running.
                sAnimationDrawable.stop();
                sAnimationDrawable.start();
            }
        }
    }

    public void hideProgress() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
            if(ConfigManager.getInstance().getLoadingSpinnerStyle().equalsIgnoreCase(STYLE_SQUARES) && sAnimationDrawable != null) {
                sAnimationDrawable.setVisible(false, true);
                sAnimationDrawable.stop();
                // Rewinding to the first frame makes the next show begin from the start of the
                // sequence.
                sAnimationDrawable.selectDrawable(0);
            }
        }
    }

    public void resetProgressCounter() {
        progressCount = 0;
    }

    public void addToProgress() {

        if (progressCount <= 0) {
            progressCount = 0;
            if (mProgressView != null) {
                checkLoadingSpinnerStyle();
                mProgressView.setVisibility(View.VISIBLE);
                if(ConfigManager.getInstance().getLoadingSpinnerStyle().equalsIgnoreCase(STYLE_SQUARES)) {
                    sAnimationDrawable.setVisible(true, true);
                    sAnimationDrawable.stop();
                    sAnimationDrawable.start();
                }
            }
        }

        progressCount++;
    }

    public void clearFromProgress() {

        // Hiding happens only when the count is exactly 1, so with add, add, clear, clear the bar
        // stays up after the first clear (2 to 1) and hides on the second (1 to 0).
        if (progressCount == 1) {
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
                if(ConfigManager.getInstance().getLoadingSpinnerStyle().equalsIgnoreCase(STYLE_SQUARES) && sAnimationDrawable != null) {
                    sAnimationDrawable.setVisible(false, true);
                    sAnimationDrawable.stop();
                    sAnimationDrawable.selectDrawable(0);
                }
            }

        }

        progressCount--;

    }

    private void checkLoadingSpinnerStyle() {
        if(ConfigManager.getInstance().getLoadingSpinnerStyle().equalsIgnoreCase(STYLE_SQUARES)) {
            mProgressView.setIndeterminateDrawable(ContextCompat.getDrawable(ViaApplication.getAppContext(), R.drawable.spinner_squares));
            // The cast needs spinner_squares to be an animation-list; a new drawable is loaded on
            // each call and replaces the shared static one.
            sAnimationDrawable = (AnimationDrawable) mProgressView.getIndeterminateDrawable();
            DrawableCompat.setTint(sAnimationDrawable, ColorScheme.getSecondaryHighlightColor());
        } else {
            Drawable secondaryDrawable = mProgressView.getIndeterminateDrawable();
            DrawableCompat.setTint(secondaryDrawable, ColorScheme.getSecondaryHighlightColor());
            mProgressView.setIndeterminateDrawable(secondaryDrawable);
        }
    }

}
