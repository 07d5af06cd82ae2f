/*
 * A final Glide RequestOptions subclass whose overrides narrow each chaining method's return type
 * to GlideRequestOptions, so option chains keep this type. Each override calls the base method and
 * casts the result, which relies on the base returning this object or a copy of it of the same
 * class. GlideRequestManager.setRequestOptions converts other option objects into this type
 * through apply. One instance can be set up once and handed to GlideRequestBuilder.apply for many
 * requests.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

public final class GlideRequestOptions extends RequestOptions {

    @Override
    public GlideRequestOptions format(DecodeFormat f) {
        // Chooses the bitmap decode format, for example RGB_565 to use less memory than ARGB_8888
        // at the cost of alpha and color depth.
        return (GlideRequestOptions)super.format(f);
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // The optional variants leave a resource type unchanged when no matching transformation
        // exists for it, instead of failing the load.
        return (GlideRequestOptions)super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions)super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions)super.optionalCircleCrop();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions)super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Fixes the decode size in pixels for every request these options are applied to.
        return (GlideRequestOptions)super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions)super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions)super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        // Stores a typed option value that later applies to every request using these options.
        return (GlideRequestOptions)super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key key) {
        // The key joins the cache key, so requests that differ only in signature don't share
        // cached results.
        return (GlideRequestOptions)super.signature(key);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float multiplier) {
        // Scales the target size; for example, 0.25 on a 800 by 600 target decodes 200 by 150.
        return (GlideRequestOptions)super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // Sets the bitmap transformation that every request using these options applies.
        return (GlideRequestOptions)super.transform(transformation);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideRequestOptions)super.useAnimationPool(useAnimationPool);
    }

    /**
     * Merges the given options into this object, and they may be of any BaseRequestOptions
     * subclass. GlideRequestManager.setRequestOptions relies on this to convert foreign options.
     */
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        return (GlideRequestOptions)super.apply(options);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // After this call, a later modification works on a copy and leaves this instance as it
        // was. This suits options shared between many requests.
        return (GlideRequestOptions)super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // Returns a separate copy; cloning keeps the runtime class, so the cast succeeds.
        return (GlideRequestOptions)super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        // Limits the resource class decoded, for example Bitmap, for every request using these
        // options.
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
    public GlideRequestOptions error(int resourceId) {
        // The resource id names the drawable shown when a load fails.
        return (GlideRequestOptions)super.error(resourceId);
    }
}
