/*
 * Builds a custom bottom bar on the Material transient-bar base. make() walks up from a given view
 * to pick a host container, inflates the snacky_bar layout against it and hands the base class a
 * callback that animates the content in and out. The returned bar is then styled through chained
 * setters that look up views by id, so the layout must hold a TextView with id snackbar_text and a
 * Button with id snackbar_action. Showing, timing and dismissal are left to the base class.
 */
package tv.accedo.via.snackyBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import tv.accedo.via.R;

public final class SnackyBar extends BaseTransientBottomBar<SnackyBar> {

    private SnackyBar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static SnackyBar make(View view, CharSequence text, @Duration int duration) {
        ViewGroup parent = findSuitableParent(view);

        // attachToRoot is false, so the view is sized with the parent's layout params but not
        // added here; the base class adds it when the bar is shown.
        final View content = LayoutInflater.from(view.getContext()).inflate(R.layout.snacky_bar, parent, false);

        ContentViewCallback cb = new ContentViewCallback(content);
        SnackyBar bar = new SnackyBar(parent, content, cb);
        bar.setDuration(duration);
        bar.setText(text);
        return bar;
    }

    public SnackyBar setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
        return this;
    }

    public SnackyBar setText(CharSequence text) {
        ((TextView) getView().findViewById(R.id.snackbar_text)).setText(text);
        return this;
    }

    public SnackyBar setTextColor(int color) {
        ((TextView) getView().findViewById(R.id.snackbar_text)).setTextColor(color);
        return this;
    }

    /**
     * Makes the action button visible and replaces any earlier click listener on it; each click
     * runs the given listener and then dismisses the bar.
     */
    public SnackyBar setAction(CharSequence text, final View.OnClickListener listener) {
        Button actionButton = (Button) getView().findViewById(R.id.snackbar_action);
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed and gives a button that only dismisses the bar.
                if (listener != null)
                    listener.onClick(view);
                dismiss();
            }
        });
        return this;
    }

    public SnackyBar setActionButonTextColor(int color) {
        ((Button)getView().findViewById(R.id.snackbar_action)).setTextColor(color);
        return this;
    }

    /**
     * Walks up from view through its parents. A CoordinatorLayout is returned at once, as is a
     * FrameLayout with id android.R.id.content. Any other FrameLayout on the way is kept as a
     * fallback, each later one replacing the earlier, so the fallback is the outermost such frame.
     * The result is null when none is found, including when view itself is null.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // The climb ends at the first parent that is not a View, such as the root of the
                // window.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * Animates the inflated content for the base class: in, it grows vertically from zero height
     * while fading in; out, the reverse. Both directions use the delay and duration the base class
     * passes.
     */
    private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {
        private View mContent;

        ContentViewCallback(View content) {
            mContent = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // Start values are set before animating, so the content always begins fully collapsed
            // and transparent, even if an earlier animation stopped part way.
            ViewCompat.setScaleY(mContent, 0f);
            ViewCompat.setAlpha(mContent, 0f);
            ViewCompat.animate(mContent)
                    .scaleY(1f).alpha(1f)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(duration)
                    .setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            ViewCompat.setScaleY(mContent, 1f);
            ViewCompat.setAlpha(mContent, 1f);
            ViewCompat.animate(mContent)
                    .scaleY(0f).alpha(0f)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setDuration(duration)
                    .setStartDelay(delay);
        }
    }
}
