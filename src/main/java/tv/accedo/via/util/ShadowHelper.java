/*
 * Builds top-to-bottom two-color GradientDrawable backgrounds with square corners, from the app's
 * ColorScheme for bottom shadows, the details page top and the mini controller, or from colors a
 * caller passes in. Each call creates a new drawable, so views never share one instance.
 */
package tv.accedo.via.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import tv.accedo.via.configuration.color.ColorScheme;

public class ShadowHelper {

    public static void setupBottomShadowView(View shadow) {
        // A null view is skipped.
        if(shadow != null) {
            //bottom shadow
            shadow.setBackground(getBottomShadowGradientDrawable());
        }
    }

    public static void setupAccountBottomShadowView(View shadow) {
        if(shadow != null) {
            shadow.setBackground(getBottomShadowGradientDrawable());
        }
    }

    private static Drawable getBottomShadowGradientDrawable() {
        // Starts at ColorScheme's overlay gradient color for 0.1 at the top and ends at the plain
        // background color at the bottom, so the view blends into the page below it.
        int[] gradientColors = {
                ColorScheme.getGradientFromOverlay(0.1f),
                ColorScheme.getBackgroundColor()
        };
        GradientDrawable accountBackgroundGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);

        accountBackgroundGradient.setCornerRadius(0f);
        return accountBackgroundGradient;
    }

    private static Drawable getAccountBottomShadowGradientDrawable() {
        int[] gradientColors = {
                ColorScheme.getGradientFromBackground(0.6f),
                ColorScheme.getBackgroundColor()
        };
        GradientDrawable accountGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);

        accountGradient.setCornerRadius(0f);
        return accountGradient;
    }

    public static Drawable getDetailsTopGradientDrawable() {
        // Both ends come from the overlay gradient, 0.3 at the top and 0.0 at the bottom, so only
        // the factor changes down the drawable.
        int[] gradientColors = {
            ColorScheme.getGradientFromOverlay(0.3f),
            ColorScheme.getGradientFromOverlay(0.0f)
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);

        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    public static Drawable getMiniControllerTopGradientDrawable() {
        // Runs from the secondary background gradient color for 0.0 at the top to the solid
        // secondary background color at the bottom.
        int[] gradientColors = {
                ColorScheme.getGradientFromSecondaryBackground(0.0f),
                ColorScheme.getSecondaryBackgroundColor()
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);

        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    /**
     * The first argument is the top color and the second the bottom; any color ints are accepted.
     */
    public static Drawable makeGradientDrawable(int topGradientColor, int bottomGradientColor) {
        int[] gradientColors = {
                topGradientColor,
                bottomGradientColor
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);

        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }
}
