/*
 * A RequestBuilder subclass that overrides each chaining method of the parent builder. Each
 * override calls the parent and casts the result back, so a chain of calls keeps the GlideRequest
 * type and never falls back to RequestBuilder. The overrides add no logic; options are stored in
 * the parent's state. The cast holds because these builder methods return this builder or a clone
 * of it, and cloning keeps the runtime class.
 */
package tv.accedo.via.util.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * RequestBuilder that keeps the GlideRequest type through chained calls.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * This copy constructor takes settings from another builder with a new result type.
     * getDownloadOnlyRequest uses it with File.class.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * This constructor takes the Glide instance and request manager that will run the request,
     * plus the class that results are transcoded to.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Copies this request's settings into a File-typed GlideRequest, then layers the
        // download-only options on top. Because of that order, the download options win over any
        // settings that clash with them.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float p0) {
        // The multiplier must lie between 0 and 1. For example, 0.5 on a 400 by 300 target loads a
        // 200 by 150 image.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean p0) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean p0) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean p0) {
        // When set to true, the load fails instead of fetching from the source if the resource is
        // not already cached.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy p0) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority p0) {
        return (GlideRequest<TranscodeType>) super.priority(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable p0) {
        // The placeholder shows while loading. The error image shows when the load fails. The
        // fallback image below shows when the model is null.
        return (GlideRequest<TranscodeType>) super.placeholder(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.placeholder(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.fallback(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.fallback(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int p0) {
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme p0) {
        return (GlideRequest<TranscodeType>) super.theme(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean p0) {
        // When set to true, the memory cache is bypassed for this load, but the disk cache is
        // still used.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int p0, int p1) {
        return (GlideRequest<TranscodeType>) super.override(p0, p1);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> override(int p0) {
        // Passing a single size requests a square, so override(200) is the same as override(200,
        // 200).
        return (GlideRequest<TranscodeType>) super.override(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key p0) {
        // The signature becomes part of the cache key, so changing it makes earlier cached results
        // miss for the same model.
        return (GlideRequest<TranscodeType>) super.signature(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> p0, @NonNull Y p1) {
        // The chosen option and its value apply to this request only and also take part in its
        // cache key.
        return (GlideRequest<TranscodeType>) super.set(p0, p1);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> p0) {
        return (GlideRequest<TranscodeType>) super.decode(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat p0) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int p0) {
        // Quality runs from 0 to 100 and only affects formats that compress with loss.
        return (GlideRequest<TranscodeType>) super.encodeQuality(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> frame(long p0) {
        // The frame time is given in microseconds, so 2000000 picks the frame at two seconds into
        // a video.
        return (GlideRequest<TranscodeType>) super.frame(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat p0) {
        // Choosing RGB_565 over ARGB_8888 halves memory use: a 100 by 100 bitmap takes 20000 bytes
        // instead of 40000.
        return (GlideRequest<TranscodeType>) super.format(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Forces software bitmaps, so the pixels of a loaded bitmap can be read or drawn onto a
        // software canvas.
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy p0) {
        return (GlideRequest<TranscodeType>) super.downsample(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> timeout(int p0) {
        // The timeout is in milliseconds.
        return (GlideRequest<TranscodeType>) super.timeout(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional crop and fit variants skip resource types that have no matching
        // transformation instead of failing. The plain variants require a transformation.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> p0) {
        return (GlideRequest<TranscodeType>) super.transform(p0);
    }

    @NonNull
    @CheckResult
    @SuppressWarnings({
            "unchecked",
            "varargs"
    })
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... p0) {
        // Several transformations are applied in order, each taking the previous one's output, so
        // circle-cropping and then rounding differs from the reverse.
        return (GlideRequest<TranscodeType>) super.transform(p0);
    }

    @CheckResult
    @Deprecated
    @NonNull
    @SuppressWarnings({
            "unchecked",
            "varargs"
    })
    @Override
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... p0) {
        return (GlideRequest<TranscodeType>) super.transforms(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> p0) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> p0,
            @NonNull Transformation<Y> p1) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(p0, p1);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> p0,
            @NonNull Transformation<Y> p1) {
        return (GlideRequest<TranscodeType>) super.transform(p0, p1);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> p0) {
        return (GlideRequest<TranscodeType>) super.apply(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.transition(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> p0) {
        // listener replaces any listeners already set, and passing null clears them. addListener
        // below appends to the list instead.
        return (GlideRequest<TranscodeType>) super.listener(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.addListener(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> p0) {
        // The given builder is started only if this request fails, and its own placeholder and
        // options apply to it.
        return (GlideRequest<TranscodeType>) super.error(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> p0) {
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... p0) {
        // Every builder passed here is started as a thumbnail alongside the main request.
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(float p0) {
        // A float thumbnail loads the same model at that fraction of the size. For example, 0.25
        // on a 400 px target loads a 100 px thumbnail first.
        return (GlideRequest<TranscodeType>) super.thumbnail(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer p0) {
        // The Integer is a raw or drawable resource id from the app's resources.
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @CheckResult
    @Deprecated
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL p0) {
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] p0) {
        // Raw encoded image bytes can be passed directly as the model.
        return (GlideRequest<TranscodeType>) super.load(p0);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is a GlideRequest and the cast cannot
        // fail. Cloning lets one base request branch into variants without changing the original.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
