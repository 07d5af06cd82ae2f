package tv.accedo.via.decorator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import tv.accedo.via.configuration.color.ColorScheme;

/**
 * Helpers that build tinted or background drawables from the color scheme.
 */
public final class AssetDecorator {

    /**
     * Not used by isLight, which applies its own 0.1 cutoff.
     */
    public static final float LIGHT_THRESHOLD = 0.5f;

    public static Drawable getBackgroundColorDrawable() {
        return new ColorDrawable(ColorScheme.getBackgroundColor());
    }

    /**
     * originalAssetId is a drawable resource name, not an id. mutate() keeps the tint from
     * spreading to other users of the same cached drawable. An unknown name yields id 0 and a null
     * drawable, so mutate() would throw.
     */
    public static Drawable getHighlightedAsset(Context context, String originalAssetId, int color) {
        Drawable originalAsset = AppCompatResources.getDrawable(context,
                context.getResources().getIdentifier(originalAssetId, "drawable", context.getPackageName())).mutate();
        return setTint(originalAsset, color);
    }

    /**
     * The wrapped drawable must be the one returned and used, since the tint is set on the
     * wrapper.
     */
    private static Drawable setTint(Drawable drawable, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wrappedDrawable.setTint(color);
        } else {
            DrawableCompat.setTint(wrappedDrawable, color);
        }
        return wrappedDrawable;
    }

    /**
     * State-based variant: the tint follows the view state through the ColorStateList.
     */
    public static Drawable getHighlightedAsset(Context context, String originalAssetId, ColorStateList colors) {
        Drawable originalAsset = AppCompatResources.getDrawable(context,
                context.getResources().getIdentifier(originalAssetId, "drawable", context.getPackageName())).mutate();
        return setTintList(originalAsset, colors);
    }

    private static Drawable setTintList(Drawable drawable, ColorStateList colors) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wrappedDrawable.setTintList(colors);
        } else {
            DrawableCompat.setTintList(wrappedDrawable, colors);
        }

        return wrappedDrawable;
    }

    /**
     * Helper method to get the drawable of a given id, enabling vector drawables
     * from resources on older platform versions.
     *
     * @param context     used to get the resources files
     * @param drawableRes id of the desired resource
     * @return Drawable instance referenced by the given id
     */
    private static Drawable getDrawable(final Context context, final int drawableRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(drawableRes);
        } else {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }

    /**
     * Calculates if a given color starts to be too dark (or light)
     * Eg: making the icons invisible because they have the same color as the background
     * @param color color in which this color is evaluated
     * @return True if the color could affect visual hierarchy of the UX
     */
    public static boolean isLight(int color) {
        double luminanceRedChannel = 0.299;
        double luminanceGreenChannel = 0.587;
        double luminanceBlueChannel = 0.114;
        double perceivedLuminance = (luminanceRedChannel *(double)Color.red(color)
                + luminanceGreenChannel * Color.green(color)
                + luminanceBlueChannel * Color.blue(color))
                / 255.0;

        // Light means luminance above 0.9. Example: yellow at 0.886 is dark here but light in
        // ActivityDecorator, which uses 0.13.
        return (1.0 - perceivedLuminance) < 0.1;
    }
}
