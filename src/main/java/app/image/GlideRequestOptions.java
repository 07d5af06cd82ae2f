package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import g3.c_2;
import g3.d_2;
import g3.h_2;

/**
 * Each override only narrows the return type so that chained calls keep GlideRequestOptions. Each
 * cast throws ClassCastException if the base returns an object of another class. A setter added to
 * the base without an override here drops chains back to the base type.
 */
public final class GlideRequestOptions extends RequestOptions {

    @Override
    public GlideRequestOptions format(DecodeFormat f) {
        return (GlideRequestOptions)super.format(f);
    }

    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions)super.S();
    }

    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions)super.T();
    }

    @Override
    public GlideRequestOptions U() {
        return (GlideRequestOptions)super.U();
    }

    @Override
    public GlideRequestOptions V() {
        return (GlideRequestOptions)super.V();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }

    @Override
    public GlideRequestOptions a0(Drawable drawable) {
        return (GlideRequestOptions)super.a0(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions)super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions g0(d_2<Y> option, Y value) {
        return (GlideRequestOptions)super.g0(option, value);
    }

    @Override
    public GlideRequestOptions h0(c_2 key) {
        return (GlideRequestOptions)super.h0(key);
    }

    @Override
    public GlideRequestOptions i0(float multiplier) {
        return (GlideRequestOptions)super.i0(multiplier);
    }

    @Override
    public GlideRequestOptions j0(boolean skipMemoryCache) {
        return (GlideRequestOptions)super.j0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions l0(h_2<Bitmap> transformation) {
        return (GlideRequestOptions)super.l0(transformation);
    }

    @Override
    public GlideRequestOptions o0(boolean useAnimationPool) {
        return (GlideRequestOptions)super.o0(useAnimationPool);
    }

    /**
     * Merges the given options into this object, and they may be of any BaseRequestOptions
     * subclass. GlideRequestManager.y relies on this to convert foreign options.
     */
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        return (GlideRequestOptions)super.apply(options);
    }

    @Override
    public GlideRequestOptions d() {
        return (GlideRequestOptions)super.d();
    }

    @Override
    public GlideRequestOptions clone() {
        // The cast holds only while the base clone keeps the runtime class of this object.
        return (GlideRequestOptions)super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions)super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions k(int timeout) {
        return (GlideRequestOptions)super.k(timeout);
    }
}
