/*
 * Maps the configured transition name to animation resource ids for moving forward and back
 * between screens. Each getter rereads the configuration: "fade" fades both ways, "slide-to-left"
 * pushes left going forward and right going back, and any other name gives 0, meaning no
 * animation. useCustomTransitions tells callers whether the configured name asks for custom
 * animations at all.
 */
package tv.accedo.via.configuration.transition;

import android.text.TextUtils;

import tv.accedo.via.R;
import tv.accedo.via.configuration.ConfigManager;

public class Transitions {
    /**
     * Captured once when the class loads; the configuration itself must be loaded before any
     * method here runs, since getAppConfiguration's result is used without a null check.
     */
    private static ConfigManager sConfigManager = ConfigManager.getInstance();
    private static final String NONE = "none";
    private static final String FADE = "fade";
    private static final String SLIDE_TO_LEFT = "slide-to-left";
    private static final String DEFAULT = "default";

    private Transitions() {
    }

    public static boolean useCustomTransitions() {
        String transition = sConfigManager.getAppConfiguration().getTransition();

        // The literal string "null" counts as unset; "default" is matched case-sensitively, so
        // "Default" counts as custom.
        return !(TextUtils.isEmpty(transition) || transition.equalsIgnoreCase("null")
                || transition.equals(DEFAULT));
    }

    public static int getNextEnterTransition() {
        String transition = sConfigManager.getAppConfiguration().getTransition();

        switch (transition) {
            case FADE: return R.anim.fadein;
            case SLIDE_TO_LEFT: return R.anim.push_left_in;
            case NONE: return 0;
            default: return 0;
        }
    }

    public static int getPreviousExitTransition() {
        String transition = sConfigManager.getAppConfiguration().getTransition();

        switch (transition) {
            case FADE: return R.anim.fadeout;
            case SLIDE_TO_LEFT: return R.anim.push_left_out;
            case NONE: return 0;
            default: return 0;
        }
    }

    public static int getPreviousEnterTransition() {
        String transition = sConfigManager.getAppConfiguration().getTransition();

        switch (transition) {
            case FADE: return R.anim.fadein;
            case SLIDE_TO_LEFT: return R.anim.push_right_in;
            case NONE: return 0;
            default: return 0;
        }
    }

    public static int getNextExitTransition() {
        String transition = sConfigManager.getAppConfiguration().getTransition();

        switch (transition) {
            case FADE: return R.anim.fadeout;
            case SLIDE_TO_LEFT: return R.anim.push_right_out;
            case NONE: return 0;
            default: return 0;
        }
    }
}
