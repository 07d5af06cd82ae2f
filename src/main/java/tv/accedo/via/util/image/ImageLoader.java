package tv.accedo.via.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;

/**
 * Static helpers that start Glide loads with a shared placeholder and a fade-in transition.
 */
public final class ImageLoader {

    /**
     * load a single bitmap image
     */
    public static void loadImage(String imageUrl, ImageView iv, RequestListener<Bitmap> listener) {
        if (iv == null) {
            return;
        }
        // Starting a load with a destroyed Activity as context fails inside Glide, so the call is
        // dropped without loading anything.
        if (isActivityDestroyed(iv.getContext()))
            return;
        GlideApp.with(iv.getContext())
                .asBitmap()
                .apply(getOptions())
                .load(imageUrl)
                .transition(GenericTransitionOptions.with(R.anim.fadein))
                .listener(listener)
                .into(iv);
    }

    /**
     * Options with disk caching of the source data, a placeholder for fallback, loading and error,
     * and no transformation.
     */
    private static RequestOptions getOptions() {
        // The same placeholder is used for a null URL (fallback), while loading and on error, so
        // the view never shows empty.
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fallback(getPlaceholderDrawable())
                .placeholder(getPlaceholderDrawable())
                .error(getPlaceholderDrawable())
                .dontTransform();
    }

    /**
     * load a single image
     */
    public static void loadImage(String imageUrl, ImageView iv) {
        if (iv == null) {
            return;
        }
        if (isActivityDestroyed(iv.getContext()))
            return;

        // Clears any pending or finished request on this view first, so a slower earlier load
        // cannot land after this one.
        GlideApp.with(iv.getContext()).clear(iv);
        GlideApp.with(iv.getContext())
                .applyDefaultRequestOptions(getOptions())
                .load(imageUrl)
                .dontTransform()
                .transition(GenericTransitionOptions.with(R.anim.fadein))
                .into(iv);
    }

    /**
     * A new drawable is built on each call; a color filter in SRC mode fills the shape with the
     * highlight color whatever its own paint is.
     */
    public static ShapeDrawable getPlaceholderDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC);
        return shapeDrawable;
    }

    /**
     * Also unwraps one ContextWrapper level, covering a view context that wraps an Activity;
     * deeper wrapping or a non-Activity context counts as not destroyed.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = ((ContextWrapper) context);
            if (contextWrapper.getBaseContext() instanceof Activity)
                return ((Activity) contextWrapper.getBaseContext()).isDestroyed();
            else
                return false;

        } else {
            return false;
        }
    }

    /**
     * @param context   the Context where the Glide RequestManager should be bound.
     * @param imageUrl  the URL of the image
     * @param maxWidth  the max width for this image, will be scaled to fit width without cropping
     * @param maxHeight the max height for this image, will be scaled to fit height without cropping
     * @param target    the target to load the bitmap into
     */
    public static void loadBitmapIntoTargetFromUrl(Context context, String imageUrl, int maxWidth, int maxHeight, SimpleTarget<Bitmap> target) {
        // override() gives the decode size; without a crop option the bitmap is scaled to fit
        // inside it, keeping its aspect ratio.
        GlideApp.with(context)
                .asBitmap()
                .load(imageUrl)
                .override(maxWidth, maxHeight)
                .transition(GenericTransitionOptions.with(R.anim.fadein))
                .into(target);
    }

    public static void loadBitmapIntoTargetFromUrlWithPlaceholder(Context context, String imageUrl, SimpleTarget<Bitmap> target) {
        GlideApp.with(context)
                .asBitmap()
                .load(imageUrl)
                .placeholder(getPlaceholderDrawable())
                .error(getPlaceholderDrawable())
                .transition(GenericTransitionOptions.with(R.anim.fadein))
                .into(target);
    }

    public static void loadCenterCropBitmapIntoTargetFromUrl(Context context, String imageUrl, int maxWidth, int maxHeight, SimpleTarget<Bitmap> target) {
        GlideApp.with(context)
                .asBitmap()
                .load(imageUrl)
                .centerCrop()
                .override(maxWidth, maxHeight)
                .transition(GenericTransitionOptions.with(R.anim.fadein))
                .into(target);
    }
}
