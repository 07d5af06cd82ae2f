/*
 * Styles an activity from the color scheme: background luminance picks a light or dark theme,
 * plain or overlay, the recent-tasks entry and status bar get a darkened color, and menu titles
 * get the paragraph typeface. Theme setters only affect views inflated afterwards, so they belong
 * before the content view is set.
 */
package tv.accedo.via.decorator;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.navigation.actionbar.CustomTypefaceSpan;

public final class ActivityDecorator {
    /**
     * Passed to ColorScheme.darker for both the recent-tasks and status-bar colors.
     */
    private static final float COLOR_DARKEN_FACTOR = 0.7f;
    private ActivityDecorator() {
    }

    public static void decorateBaseTheme(Activity activity, int backgroundColor) {
        // The light theme is chosen only for backgrounds above the isLight threshold.
        boolean isLight = isLight(backgroundColor);
        activity.setTheme(isLight ? R.style.AppThemeLight:R.style.AppThemeDark);
    }

    /**
     * Calculates if a given color starts to be too dark (or light)
     * Eg: making the icons invisible because they have the same color as the background
     *
     * @param color color in which this color is evaluated
     * @return True if the color could affect visual hierarchy of the UX
     */
    public static boolean isLight(int color) {
        double luminanceRedChannel = 0.299;
        double luminanceGreenChannel = 0.587;
        double luminanceBlueChannel = 0.114;
        // Weighted sum of the three channels scaled to 0..1; alpha is ignored.
        double perceivedLuminance = (luminanceRedChannel * (double) Color.red(color)
                + luminanceGreenChannel * Color.green(color)
                + luminanceBlueChannel * Color.blue(color))
                / 255.0;

        // Light means luminance above 0.87. Example: yellow (255,255,0) gives 0.886, so 0.114 <
        // 0.13 and it is light; mid grey (128,128,128) gives 0.502 and is dark.
        return (1.0 - perceivedLuminance) < 0.13;
    }

    public static void decorateOverlayTheme(Activity activity, int backgroundColor) {
        boolean isLight = isLight(backgroundColor);
        activity.setTheme(isLight ? R.style.AppThemeLightOverlay:R.style.AppThemeDarkOverlay);
    }

    public static void decorateRecentTaskList(Activity activity, int color) {
        // only fully opaque colors are used
        if (Color.alpha(color) < 255) {
            return;
        }
        // setTaskDescription and TaskDescription exist from API 21, so older versions leave the
        // task entry unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.setTaskDescription(
                    new ActivityManager.TaskDescription(null, null, ColorScheme.darker(color, COLOR_DARKEN_FACTOR)));
        }
    }

    public static void decorateSettingsText(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(item.getTitle());
            // The span covers the whole title, and the paragraph typeface is resolved again for
            // every item.
            spanString.setSpan(new CustomTypefaceSpan(Fonts.getParagraphTypeface()), 0,
                               spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(spanString);
        }
    }

    public static void decorateSettingsTextColorForDetails(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new CustomTypefaceSpan(Fonts.getParagraphTypeface()), 0,
                               spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Forces black text regardless of the chosen theme, on top of the paragraph typeface.
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                               spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(spanString);
        }
    }

    public static void decorateStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // setStatusBarColor only takes effect when the translucent-status flag is off and the
            // window draws system bar backgrounds, hence these two flags first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorScheme.darker(ColorScheme.getSecondaryBackgroundColor(),
                    COLOR_DARKEN_FACTOR));
        }
    }
}
