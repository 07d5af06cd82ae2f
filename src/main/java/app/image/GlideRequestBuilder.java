/*
 * A Glide RequestBuilder subclass whose overrides narrow the return type of each chaining call to
 * GlideRequestBuilder, so a chain such as load then centerCrop then override keeps this type
 * throughout. Every override calls the base method and casts the result. The cast relies on the
 * base returning this object or a copy of it, and a copy keeps this runtime class.
 * GlideRequestManager.as is where these builders are created; asBitmap, asDrawable and load there
 * all go through it.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Called from GlideRequestManager.as with that manager's Glide and context; transcodeClass
     * fixes the resource type the finished request delivers.
     */
    public GlideRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context
    ) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(
            RequestListener<TranscodeType> resourceRequestListener
    ) {
        // Adds to any listeners already set rather than replacing them, so several callers can
        // each observe the same load.
        return (GlideRequestBuilder<TranscodeType>)super.addListener(resourceRequestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Merges the given options into this builder's options; settings made later in the chain
        // override the merged ones.
        return (GlideRequestBuilder<TranscodeType>)super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>)super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Returns an independent copy, so changes to the copy leave this builder as it was.
        // Cloning keeps the runtime class, which is why the cast succeeds.
        return (GlideRequestBuilder<TranscodeType>)super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>)super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        // The resource id names a drawable shown when the load fails.
        return (GlideRequestBuilder<TranscodeType>)super.error(resourceId);
    }

    /**
     * The Uri, File and Object overloads set the model to load; only the type of the argument differs.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>)super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return (GlideRequestBuilder<TranscodeType>)super.load(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>)super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>)super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>)super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>)super.optionalCircleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>)super.optionalFitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(
            int width,
            int height
    ) {
        // Fixes the target size in pixels instead of taking it from the view, for example 300 by
        // 200 to decode at that size whatever the view measures.
        return (GlideRequestBuilder<TranscodeType>)super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(
            Drawable placeholderDrawable
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.placeholder(placeholderDrawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(
            Priority priority
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(
            Option<Y> option,
            Y value
    ) {
        // Attaches a typed option value to this request only. Y ties the value's type to the
        // option, so a mismatched value fails to compile.
        return (GlideRequestBuilder<TranscodeType>)super.set(
                option,
                value
        );
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(
            Key key
    ) {
        // The key becomes part of the cache key. Changing it makes earlier cached results for the
        // same model miss.
        return (GlideRequestBuilder<TranscodeType>)super.signature(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(
            float multiplier
    ) {
        // Scales the target size. For example, 0.5 with a 400 by 300 target loads a 200 by 150
        // image. Glide rejects values outside 0 to 1.
        return (GlideRequestBuilder<TranscodeType>)super.sizeMultiplier(multiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(
            boolean skipMemoryCache
    ) {
        // True bypasses the in-memory cache for this request only; the disk cache setting is
        // separate.
        return (GlideRequestBuilder<TranscodeType>)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(
            Transformation<Bitmap> transformation
    ) {
        // The transformation is applied to the decoded bitmap.
        return (GlideRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>)super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        // Controls which thread pool decodes animated resources such as GIFs.
        return (GlideRequestBuilder<TranscodeType>)super.useAnimationPool(useAnimationPool);
    }
}
