/*
 * Shows a short toast, styled where the platform still gives it a view: paragraph font at 18sp,
 * 15px padding, and colors picked by type. Error and success use the same two highlight colors in
 * opposite roles, and default or unknown types keep the system look.
 */
package tv.accedo.via.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;

public class ToastHelper {

    //Supported types
    public static final int TYPE_DEFAULT = 0;
    /**
     * Type values passed to showToast; any other int is treated like TYPE_DEFAULT.
     */
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_SUCCESS = 2;

    public static void showToast(Context context, String stringMessage, int type) {
        // A null context or a null or empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(stringMessage)) {
            Toast displayToast;
            displayToast = Toast.makeText(context, stringMessage, Toast.LENGTH_SHORT);


            // From Android 11 on (target SDK 30+), a text toast has no view to style: it is
            // shown as the system draws it. The message view itself is null-checked.
            if (displayToast.getView() == null) {
                displayToast.show();
                return;
            }
            TextView msgTextView = (TextView) displayToast.getView().findViewById(android.R.id.message);
            if (msgTextView != null) {
                msgTextView.setTypeface(Fonts.getParagraphTypeface());
                msgTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            // setPadding takes pixels, so the 15 is not scaled for screen density.
            displayToast.getView().setPadding(15, 15, 15, 15);

            // Add color based on type
            switch(type){
                // Error: highlight secondary foreground text on a secondary highlight background;
                // success reverses the pair.
                case TYPE_ERROR:
                    if (msgTextView != null) {
                        msgTextView.setTextColor(ColorScheme.getHighlightSecondaryForegroundColor());
                    }
                    displayToast.getView().setBackgroundColor(ColorScheme.getSecondaryHighlightColor());
                    break;
                case TYPE_SUCCESS:
                    if (msgTextView != null) {
                        msgTextView.setTextColor(ColorScheme.getSecondaryHighlightColor());
                    }
                    displayToast.getView().setBackgroundColor(ColorScheme.getHighlightSecondaryForegroundColor());
                default:
                    // Do nothing - Leave default
                    break;
            }


            displayToast.show();
        }

    }
}
