/*
 * Full-screen splash container that inflates its own layout, paints its background and tints the
 * progress bar with the splash colors. It can be shown, or hidden either at once or by a
 * half-second fade that starts after a delay. Hiding ends by making the view GONE and transparent
 * and calling the optional onDismiss callback, either directly or through DismissAction at the end
 * of the fade. isVisible gates hide, so hiding a splash that already counts as hidden does
 * nothing. When the view is attached, the host activity's window background is switched to the
 * page background color.
 */
package tv.accedo.one.app.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.fexy.gousatv.R;

import app.device.DeviceUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Custom view component holding the splash screen
 */
public final class SplashView extends ConstraintLayout {
    /**
     * Resolved on first access by looking up splash_progressBar among the children, so it must not
     * be read before the layout has been inflated.
     */
    private final Lazy progressBar;
    /**
     * Optional callback run when a hide completes; null means nothing extra happens.
     */
    public Function0<Unit> onDismiss;

    public SplashView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final class ProgressBarInitializer extends Lambda<ProgressBar> implements Function0<ProgressBar> {
            public ProgressBarInitializer() {
                super(0);
            }

            @Override
            public final ProgressBar invoke() {
                return (ProgressBar) findViewById(R.id.splash_progressBar);
            }
        }
        progressBar = LazyKt.lazy(new ProgressBarInitializer());
        DeviceUtils.inflateView(context, R.layout.splash_view, this, true);
        setBackgroundResource(R.color.splashScreenBackground);
        // This is the first read of the lazy progress bar, and it comes after the inflation above,
        // so the lookup finds the inflated child.
        Drawable progressDrawable = getProgressBar().getProgressDrawable();
        DrawableCompat.setTint(progressDrawable, DeviceUtils.getViewColor(this, R.color.splashScreenForeground));
    }

    /**
     * Does nothing unless isVisible is true. A delay of 0 hides and dismisses at once; any other
     * value waits delayMillis and then runs a 500 ms fade, so hide(1000) finishes about 1.5 s
     * after the call.
     */
    public final void hide(long delayMillis) {
        if (isVisible()) {
            if (delayMillis == 0) {
                // Alpha is also set to 0 so that isVisible() reports false on either check.
                setVisibility(View.GONE);
                setAlpha(0.0f);
                Function0<Unit> callback = getOnDismiss();
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            }
            // Fade out after the delay, then dismiss
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // DismissAction runs only when the alpha animation ends, so onDismiss fires
                    // after the view is fully transparent, not when the fade starts.
                    SplashView.this.animate().setDuration(500L).withEndAction(new DismissAction(SplashView.this))
                            .alpha(0.0f);
                }
            }, delayMillis);
        }
    }

    /**
     * Checks the inflated child with id splash_view, not this container. It counts as visible only
     * when VISIBLE and alpha is above 0, so a finished fade counts as hidden even before GONE
     * is set.
     */
    public final boolean isVisible() {
        View view = findViewById(R.id.splash_view);
        return view != null && view.getVisibility() == View.VISIBLE && view.getAlpha() > 0.0f;
    }

    /**
     * Cancels any running view Animation and restores full opacity before making the view VISIBLE.
     */
    public final void show() {
        Animation animation = getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        setAlpha(1.0f);
        setVisibility(View.VISIBLE);
    }

    public final Function0<Unit> getOnDismiss() {
        return this.onDismiss;
    }

    public final ProgressBar getProgressBar() {
        Lazy lazy = this.progressBar;
        return (ProgressBar) lazy.getValue();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        Activity activity = null;
        // Only a context that is itself an Activity gets its window background changed; for any
        // other context the method does nothing beyond the parent call.
        Activity contextActivity = context instanceof Activity ? (Activity) context : null;
        if (contextActivity != null) {
            activity = contextActivity;
        }
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.pageBackground);
            }
        }
    }

    public final void setOnDismiss(Function0<Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }
}
