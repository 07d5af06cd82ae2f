/*
 * Colors the status and navigation bars and sets their icons to the light or dark style that suits
 * each color. applyThemeBarColors reads both colors from app resources through the window's
 * context and passes each one to the matching setter.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import com.fexy.gousatv.R;

import kotlin.jvm.internal.Intrinsics;

import app.device.ColorParserKt;
import app.device.DeviceUtils;

public final class WindowBarsKt {

    public static final void setNavigationBarColor(Window window, int color) {
        Intrinsics.checkNotNullParameter(window, "<this>");

        boolean isLightColor = ColorParserKt.isLightColor(color);
        // Light navigation bar icons are only available from API 26, so a light color is skipped
        // below that level. For example, white on API 24 leaves the bar unchanged, while a dark
        // color is still applied.
        boolean supportsAppearanceChanges = Build.VERSION.SDK_INT >= 26;

        // Without control over the icon appearance, a light color is not applied.
        if (!supportsAppearanceChanges && !isLightColor) {
            window.setNavigationBarColor(color);
        } else if (supportsAppearanceChanges) {
            window.setNavigationBarColor(color);
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(isLightColor);
        }
    }

    public static final void setStatusBarColor(Window window, int color) {
        Intrinsics.checkNotNullParameter(window, "<this>");

        boolean isLightColor = ColorParserKt.isLightColor(color);
        // The status bar gets the same treatment from API 23, where light status bar icons became
        // available.
        boolean supportsAppearanceChanges = Build.VERSION.SDK_INT >= 23;

        // Without control over the icon appearance, a light color is not applied.
        if (!supportsAppearanceChanges && !isLightColor) {
            window.setStatusBarColor(color);
        } else if (supportsAppearanceChanges) {
            window.setStatusBarColor(color);
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(isLightColor);
        }
    }

    public static final void applyThemeBarColors(Window window) {
        Intrinsics.checkNotNullParameter(window, "<this>");

        Context context = window.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        setStatusBarColor(window, DeviceUtils.getAppColor(context, R.color.navigationBarOpaqueBackground));

        context = window.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        setNavigationBarColor(window, DeviceUtils.getAppColor(context, R.color.menuOpaqueBackground));
    }
}
