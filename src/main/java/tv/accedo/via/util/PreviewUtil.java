/*
 * Shows a one-time notice when the configuration reports preview or demo mode. handlePreviewMode
 * shows a snackbar whose action sets a static dismissed flag, so later calls in the same process
 * show nothing. getModeInfo and getTvSettingsModeInfo pick translated text depending on which of
 * the two modes are on.
 */
package tv.accedo.via.util;

import android.view.View;

import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.translation.Translations;

public class PreviewUtil {
    /**
     * Only setDismissed changes this flag and nothing here clears it, so a dismissal lasts until
     * the process ends.
     */
    private static boolean isDimissed = false;

    public static void handlePreviewMode(View view) {
        if (shouldShowModeInfo() && !isDimissed) {
            SnackyBarUtil.createSnackyBarWithAction(view, getModeInfo(), Translations.getPreviewModeButton(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreviewUtil.setDismissed();
                }
            }).show();
        }
    }

    public static void setDismissed() {
        isDimissed = true;
    }

    public static boolean shouldShowModeInfo() {
        return ConfigManager.getInstance().isPreviewMode() || ConfigManager.getInstance().isDemoMode();
    }

    private static String getModeInfo() {
        if (ConfigManager.getInstance().isPreviewMode() && ConfigManager.getInstance().isDemoMode()) {
            return Translations.getPreviewAndDemoModeInfo();
        } else if (ConfigManager.getInstance().isPreviewMode()) {
            return Translations.getPreviewModeInfo();
        } else if (ConfigManager.getInstance().isDemoMode()) {
            return Translations.getDemoModeInfo();
        } else {
            return "The app is in preview or demo mode.";
        }
    }

    public static String getTvSettingsModeInfo() {
        // With both modes on, the preview and demo labels are joined by " + "; with neither on, an
        // empty string is returned.
        if (ConfigManager.getInstance().isDemoMode() || ConfigManager.getInstance().isPreviewMode()) {
            if (ConfigManager.getInstance().isPreviewMode() && ConfigManager.getInstance().isDemoMode()) {
                return Translations.getPreviewText() + " + " + Translations.getDemoText();
            } else if (ConfigManager.getInstance().isPreviewMode()) {
                return Translations.getPreviewText();
            } else if (ConfigManager.getInstance().isDemoMode()) {
                return Translations.getDemoText();
            } else {
                return Translations.getPreviewText() + " | " + Translations.getDemoText();
            }
        }
        return "";
    }
}
