/*
 * Creates SnackyBar messages in the app's colors, leaving display to the caller. Public overloads
 * pick defaults and forward to three private builders: one for a plain message with a given
 * duration, one for a message with an action and a fixed duration of -2, and one for an action
 * with a duration passed in.
 */
package tv.accedo.via.util;

import android.graphics.Color;
import android.view.View;

import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.snackyBar.SnackyBar;

public class SnackyBarUtil {

    public static SnackyBar createSnackyBar(View curentView, String message, int duration) {
        // Default colors: secondary highlight background with the highlight secondary foreground
        // as text.
        return createSnacky(curentView, message, duration, ColorScheme.getSecondaryHighlightColor(), ColorScheme.getHighlightSecondaryForegroundColor());
    }

    public static SnackyBar createSnackyBar(View currentView, String message, int duration, int backGroundColor) {
        // A caller-chosen background always gets white text.
        return createSnacky(currentView, message, duration, backGroundColor, Color.WHITE);
    }

    public static SnackyBar createSnackyBarWithAction(View currentView, String message, String action, View.OnClickListener onClickListener) {
        return createSnacky(currentView, message, action, ColorScheme.getSecondaryHighlightColor(), ColorScheme.getHighlightSecondaryForegroundColor(), onClickListener);
    }

    public static SnackyBar createSnackyBarWithAction(View currentView, String message, String action, int backGroundColor, int textColor, View.OnClickListener onClickListener) {
        return createSnacky(currentView, message, action, backGroundColor, textColor, onClickListener);
    }

    public static SnackyBar createSnackyBarAutoDismissWithAction(View currentView, String message, String action, int backGroundColor, int textColor, View.OnClickListener onClickListener) {
        // Same as the action overload above except that it passes -1 as duration instead of the -2
        // the other action builder uses.
        return createSnacky(currentView, message, action, backGroundColor, textColor, onClickListener, -1);
    }


    // Private methods
    private static SnackyBar createSnacky(View currentview, String message, int duration, int bgColor, int textColor) {
        SnackyBar snackyBar = SnackyBar.make(currentview, message, duration);
        snackyBar.setBackgroundColor(bgColor);
        snackyBar.setTextColor(textColor);
        return snackyBar;
    }

    private static SnackyBar createSnacky(View currentView, String message, String action, int bgColor, int textColor, View.OnClickListener onClickListener) {
        // Duration is fixed at -2 whatever the caller wants, and the action label reuses the
        // message text color.
        SnackyBar snackyBar = SnackyBar.make(currentView, message, -2);
        snackyBar.setBackgroundColor(bgColor);
        snackyBar.setTextColor(textColor);
        snackyBar.setAction(action, onClickListener);
        snackyBar.setActionButonTextColor(textColor);
        return snackyBar;
    }
    /**
     * Identical to the builder above apart from taking the duration as a parameter.
     */
    private static SnackyBar createSnacky(View currentView, String message, String action, int bgColor, int textColor, View.OnClickListener onClickListener, int duration) {
        SnackyBar snackyBar = SnackyBar.make(currentView, message, duration);
        snackyBar.setBackgroundColor(bgColor);
        snackyBar.setTextColor(textColor);
        snackyBar.setAction(action, onClickListener);
        snackyBar.setActionButonTextColor(textColor);
        return snackyBar;
    }


}
