/*
 * Shows a translated network-error banner, using BannerView's show and hide, while the view is
 * enabled and not connected, and hides it otherwise. While attached, the view observes
 * OneApplication's app-ready LiveData and treats each Boolean it emits as the connected flag.
 * Enabling the view or changing shouldShowOverlay re-checks the current network state directly.
 */
package tv.accedo.one.app.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.binding.PrimaryElement;

import app.device.DeviceUtils;

import tv.accedo.one.app.OneApplication;
import tv.accedo.one.core.databinding.BindingContext;

/**
 * Custom view for the no internet message overlay.
 */
public final class NoInternetBannerView
        extends BannerView
        implements Observer {
    /**
     * Passed to showException as its overlay flag, so it decides whether the error is shown with
     * an overlay.
     */
    public boolean shouldShowOverlay = true;

    public NoInternetBannerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public NoInternetBannerView(final Context context, final AttributeSet attrs,
                                 final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        // Without a lifecycle owner in the view tree, nothing is observed and the banner changes
        // only through setEnabled or setShouldShowOverlay.
        if (lifecycleOwner != null) {
            OneApplication.Companion.getAppReadyState().observe(lifecycleOwner, this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removed before the superclass detaches, so no update reaches a detached view.
        OneApplication.Companion.getAppReadyState().removeObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onChanged(final Object value) {
        // Expects a non-null Boolean; a null value would fail when unboxed.
        updateConnectionBanner((Boolean) value);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        Context context = getContext();
        updateConnectionBanner(DeviceUtils.isNetworkValidated(context));
    }

    public final boolean getShouldShowOverlay() {
        return shouldShowOverlay;
    }

    public final void setShouldShowOverlay(final boolean shouldShowOverlay) {
        this.shouldShowOverlay = shouldShowOverlay;
        Context context = this.getContext();
        updateConnectionBanner(DeviceUtils.isNetworkValidated(context));
    }

    public void updateConnectionBanner(boolean connected) {
        // Disabled wins over connectivity: a disabled view always hides the banner.
        if (!isEnabled() || connected) {
            hide(false);
        } else {
            showException(PrimaryElement.INSTANCE.translate("error.networkConnection.message"), shouldShowOverlay, false, 0L);
        }
    }
}
