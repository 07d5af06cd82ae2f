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

import g3.c_2;
import g3.d_2;
import g3.h_2;

import java.io.File;

/**
 * Mirrors every chainable RequestBuilder setter, narrowing the result so chains stay
 * GlideRequestBuilder. Each cast throws ClassCastException if the base returns another builder
 * class, for example one built by a RequestManager other than GlideRequestManager. A base setter
 * without an override here returns the plain RequestBuilder type and ends the typed chain.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    public GlideRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context
    ) {
        // GlideRequestManager.as creates these, so the manager and context given here are the ones
        // that manager holds.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(
            RequestListener<TranscodeType> resourceRequestListener
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.p0(resourceRequestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>)super.apply(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e() {
        return (GlideRequestBuilder<TranscodeType>)super.e();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds only while the base clone keeps the runtime class of this builder.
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
    public GlideRequestBuilder<TranscodeType> k(int timeout) {
        return (GlideRequestBuilder<TranscodeType>)super.k(timeout);
    }

    /**
     * The Uri, File and F0 overloads set the model to load; only the type of the argument differs.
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
    public GlideRequestBuilder<TranscodeType> F0(Object model) {
        return (GlideRequestBuilder<TranscodeType>)super.F0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>)super.S();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        return (GlideRequestBuilder<TranscodeType>)super.T();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U() {
        return (GlideRequestBuilder<TranscodeType>)super.U();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V() {
        return (GlideRequestBuilder<TranscodeType>)super.V();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(
            int width,
            int height
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0(
            Drawable placeholderDrawable
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.a0(placeholderDrawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(
            Priority priority
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> g0(
            d_2<Y> option,
            Y value
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.g0(
                option,
                value
        );
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0(
            c_2 key
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.h0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i0(
            float multiplier
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.i0(multiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j0(
            boolean skipMemoryCache
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.j0(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0(
            h_2<Bitmap> transformation
    ) {
        return (GlideRequestBuilder<TranscodeType>)super.l0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>)super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(boolean useAnimationPool) {
        return (GlideRequestBuilder<TranscodeType>)super.o0(useAnimationPool);
    }
}
