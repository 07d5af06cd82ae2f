/*
 * Static helpers shared by item view holders: they pick an image URL for an item from its string
 * attributes, load it into an ImageView, scale bitmaps to a view's width, toggle title visibility
 * and read the live flag. The URL path runs from an "imageType" attribute, which
 * addImageTypeToItemAttributes writes, through getImageKey, which turns it into an attribute key,
 * to getImageUrl, which looks that key up with background fallbacks. The set*Image methods first
 * paint the view with the scheme's highlight colour, then pass any non-empty URL to ImageLoader.
 */
package tv.accedo.via.render.item;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.image.ImageLoader;

/**
 * This file contains methods/utils that are used in multiple vieholders
 */
public final class ItemUtils {

    /**
     * Sentinel for callers that want no placeholder drawable.
     */
    public static final int NO_PLACEHOLDER = 0;

    /**
     * Size suffixes are appended to the image keys below, so "image-background" + SIZE_MEDIUM is
     * the attribute key "image-background-medium".
     */
    public static final String SIZE_SMALL = "-small";
    public static final String SIZE_MEDIUM = "-medium";
    public static final String SIZE_LARGE = "-large";

    public static final String KEY_BACKGROUND = "image-background";
    public static final String KEY_LANDSCAPE = "image-landscape";
    public static final String KEY_PORTRAIT = "image-portrait";

    /**
     * getImageKey matches these by substring, so any imageType containing "portrait" or
     * "landscape" selects that key family; "square", "background" and anything else fall back to
     * the background keys.
     */
    public static final String TYPE_PORTRAIT = "portrait";
    public static final String TYPE_LANDSCAPE = "landscape";
    public static final String TYPE_SQUARE = "square";
    public static final String TYPE_BACKGROUND = "background";

    /**
     * Not all items have the same imageType so we add the imageType to the attributes of the item.<br>
     * It's used when loading the correct image. (given Carousel layout)
     *
     * @param items    The items that we should add the imageType
     * @param imageType the imageType
     */
    public static List<Item> addImageTypeToItemAttributes(List<Item> items, String imageType) {
        // A null or empty input returns a fresh empty list rather than the argument itself.
        if (items == null || items.isEmpty()) {
            return new ArrayList<>();
        }

        // Items are changed in place and the same list is returned; null entries are skipped, and
        // an existing "imageType" is overwritten.
        for (Item item : items) {
            if (item != null) {
                item.getAttributes().put("imageType", imageType);
            }
        }
        return items;
    }

    /**
     * If imageKey is absent, the lookup falls back to "image-background-medium" and then to
     * "image-background", and returns "" when neither exists. For example, with key
     * "image-portrait-medium" missing and only "image-background" present, the plain background
     * URL is returned.
     */
    public static String getImageUrl(Item item, String imageKey) {
        Map<String, String> attributes = item.getAttributes();
        String imageUrl = "";

        if (attributes.containsKey(imageKey)) {
            imageUrl = attributes.get(imageKey);
        } else {
            if (attributes.containsKey(KEY_BACKGROUND + SIZE_MEDIUM)) {
                imageUrl = attributes.get(KEY_BACKGROUND + SIZE_MEDIUM);
            } else if (attributes.containsKey(KEY_BACKGROUND)) {
                imageUrl = attributes.get(KEY_BACKGROUND);
            }
        }

        return imageUrl;
    }

    /**
     * TV devices get the "-large" background and others get "-medium". There is no fallback to
     * other keys, so a missing size yields "".
     */
    public static String getBackgoundImageUrl(Context context, Item item) {
        Map<String, String> attributes = item.getAttributes();
        String size = isTV(context) ? SIZE_LARGE : SIZE_MEDIUM;

        return (attributes.containsKey(KEY_BACKGROUND + size)) ? attributes.get(KEY_BACKGROUND + size) : "";
    }

    /**
     * An item whose imageType is "portrait" with size "-medium" gives "image-portrait-medium"; an
     * item with no imageType gives "image-background-medium".
     */
    public static String getImageKey(Map<String, String> attributes, String size) {
        String imageType = getImageType(attributes);

        if (imageType.contains(TYPE_PORTRAIT)) {
            return KEY_PORTRAIT +size;
        } else if (imageType.contains(TYPE_LANDSCAPE)) {
            return KEY_LANDSCAPE + size;
        } else {
            return KEY_BACKGROUND +size;
        }
    }

    public static String getImageKey(Map<String, String> attributes) {
        String imageType = getImageType(attributes);

        if (imageType.contains(TYPE_PORTRAIT)) {
            return KEY_PORTRAIT;
        } else if (imageType.contains(TYPE_LANDSCAPE)) {
            return KEY_LANDSCAPE;
        } else {
            return KEY_BACKGROUND;
        }
    }

    /**
     * A missing "imageType" attribute counts as "background".
     */
    private static String getImageType(Map<String, String> attributes) {
        return (attributes.containsKey("imageType")) ? attributes.get("imageType") : TYPE_BACKGROUND;
    }

    /**
     * The highlight colour stays visible as the view's background while loading and when no image
     * arrives.
     */
    public static void setHeroItemImage(ImageView imageView, Item item, RequestListener<Bitmap> requestListener) {
        imageView.setBackgroundColor(ColorScheme.getHighlightColor());
        String imageUrl = getBackgoundImageUrl(imageView.getContext(), item);

        // With no URL the listener is told of a failure directly, with no exception or model and
        // the view's own target.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, imageView, requestListener);
        } else {
            requestListener.onLoadFailed(null, null, new BitmapImageViewTarget(imageView), false);
        }
    }

    /**
     * Uses the medium key for the item's image type, so getImageUrl may fall back to the
     * background URLs.
     */
    public static void setDefaultItemImage(ImageView imageView, Item item, RequestListener<Bitmap> requestListener) {
        imageView.setBackgroundColor(ColorScheme.getHighlightColor());
        String imageUrl = getImageUrl(item, getImageKey(item.getAttributes(), SIZE_MEDIUM));

        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, imageView, requestListener);
        } else {
            requestListener.onLoadFailed(null, null, new BitmapImageViewTarget(imageView), false);
        }
    }

    /**
     * Uses the unsized key. Unlike the other setters, an empty URL returns without calling the
     * listener.
     */
    public static void setListItemImage(ImageView imageView, Item item, RequestListener<Bitmap> requestListener) {
        imageView.setBackgroundColor(ColorScheme.getHighlightColor());
        String imageUrl = getImageUrl(item, getImageKey(item.getAttributes()));

        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, imageView, requestListener);
        }
    }

    public static void setCarouselItemImage(ImageView imageView, Item item, RequestListener<Bitmap> requestListener) {
        imageView.setBackgroundColor(ColorScheme.getHighlightColor());
        String imageUrl = getImageUrl(item, getImageKey(item.getAttributes(), SIZE_MEDIUM));

        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, imageView, requestListener);
        } else {
            requestListener.onLoadFailed(null, null, new BitmapImageViewTarget(imageView), false);
        }
    }


    /**
     * The device-sized background is tried first, then "image-background-large". When neither
     * exists, the view is hidden instead of coloured.
     */
    public static void setArticleDetailImage(ImageView imageView, Item item) {
        String bgImageUrl = ItemUtils.getBackgoundImageUrl(imageView.getContext(), item);
        String portraitImageUrl = ItemUtils.getImageUrl(item, ItemUtils.KEY_BACKGROUND + ItemUtils.SIZE_LARGE);
        if(!TextUtils.isEmpty(bgImageUrl)) {
            ImageLoader.loadImage(bgImageUrl, imageView);
        } else if(!TextUtils.isEmpty(portraitImageUrl)){
            ImageLoader.loadImage(portraitImageUrl, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void setCollectionPageImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(url, imageView);
        }
    }

    // The view is hidden when there is no url or the image fails to load
    public static void setCollectionSmallImage(final ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(url, imageView, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    imageView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    imageView.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * With no URL, only the highlight background is set and no load is started.
     */
    public static  void setVideoDetailImage(ImageView imageView, Item item) {
        String imageUrl = ItemUtils.getBackgoundImageUrl(imageView.getContext(), item);
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(imageUrl, imageView);
        } else {
            imageView.setBackgroundColor(ColorScheme.getHighlightColor());
        }
    }

    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    /**
     * Titles are hidden while the list is scrolling and shown again once it stops; the item
     * argument is not read.
     */
    public static void toggleTitleInThumbnail(Item item, View title, View secondaryTitle, boolean isScrolling) {
        if (isScrolling) {
            title.setVisibility(View.GONE);
            secondaryTitle.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            secondaryTitle.setVisibility(View.VISIBLE);
        }
    }

    public static void toggleTitleInThumbnail(Item item, View title, View secondaryTitle, View tertiaryTitle, boolean isScrolling) {
        if (isScrolling) {
            title.setVisibility(View.GONE);
            secondaryTitle.setVisibility(View.GONE);
            tertiaryTitle.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            secondaryTitle.setVisibility(View.VISIBLE);
            tertiaryTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The target width is the view's laid-out width. Before layout (width 0), the screen width is
     * used, capped at the bitmap's width. The height keeps the bitmap's aspect ratio: an 800x450
     * bitmap in a 400-pixel-wide view becomes 400x225, and with no layout on a 1080-pixel screen
     * it stays 800x450.
     */
    public static void setScaledBitmap(Bitmap bitmap, ImageView imageView) {
        int deviceWidth = imageView.getWidth();

        if (deviceWidth <= 0) {
            deviceWidth = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
            if (deviceWidth >= bitmap.getWidth()) {
                deviceWidth = bitmap.getWidth();
            }
        }

        float ratioBitmap = bitmap.getHeight() / (float) bitmap.getWidth();

        int finalWidth = deviceWidth;
        int finalHeight = (int) (ratioBitmap * finalWidth);

        // The old bitmap is released from the view before the new one is set.
        if (imageView.getDrawable() != null) {
            imageView.setImageBitmap(null);
        }

        imageView.setImageBitmap(
                getScaledBitmap(bitmap, finalWidth, finalHeight)
        );
    }

    /**
     * The image is scaled uniformly by the width ratio about the target's centre. The source is
     * drawn centred on that point, so the image fills the target width. For 800x450 into 400x225,
     * scale is 0.5 and the origin is (200, 112).
     */
    private static Bitmap getScaledBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        float scaleX = targetWidth / (float) bitmap.getWidth();
        float scaleY = scaleX;

        float originX = targetWidth / 2f;
        float originY = (float) Math.floor(targetHeight / 2f);

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, originX, originY);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, originX - bitmap.getWidth()/2, originY - bitmap.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return targetBitmap;
    }

    /**
     * Only a "live" attribute equal to "true" (ignoring case) counts; a missing or any other value
     * is false.
     */
    public static boolean isLive(Item item) {
        Map<String, String> attributes = item.getAttributes();
        return attributes.containsKey("live")
                && Boolean.parseBoolean(attributes.get("live"));
    }

    /**
     * Reads the current UI mode from the system service, so the result follows the device's
     * present mode type.
     */
    private static boolean isTV(Context context) {
        UiModeManager uiMM = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiMM.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    // Prevent instantiation
    private ItemUtils() {}
}
