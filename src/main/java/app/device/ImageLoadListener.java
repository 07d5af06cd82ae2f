/*
 * Adapts a Glide request listener to two no-argument callbacks, one run when a drawable loads and
 * one when loading fails.
 */
package app.device;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final Function0<Unit> failureCallback;
    public final Function0<Unit> successCallback;

    public ImageLoadListener(Function0<Unit> failureCallback, Function0<Unit> successCallback) {
        this.failureCallback = failureCallback;
        this.successCallback = successCallback;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.successCallback.invoke();
        // Returning false lets Glide go on to set the drawable on the target as usual.
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.failureCallback.invoke();
        // Returning true marks the failure as handled, so Glide skips the target's own failure
        // handling, such as showing an error drawable.
        return true;
    }
}
