/*
 * Replaces the cast controller dialog's window background once the superclass onCreate has built
 * the dialog, so each creation picks up the secondary background colour currently configured.
 */
package tv.accedo.via.chromecast;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteControllerDialog;

import tv.accedo.via.configuration.color.ColorScheme;

/**
 * The cast route controller dialog in the colours of the app.
 */
public class CustomMediaRouteControllerDialog extends MediaRouteControllerDialog {

    public CustomMediaRouteControllerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(ColorScheme.getSecondaryBackgroundColor()));
    }
}
