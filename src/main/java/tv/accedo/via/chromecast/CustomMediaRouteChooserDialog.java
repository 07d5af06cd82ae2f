/*
 * Repaints the cast route chooser's window after the superclass has built the dialog in onCreate,
 * so each new dialog reads the secondary background colour configured at that moment.
 */
package tv.accedo.via.chromecast;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteChooserDialog;

import tv.accedo.via.configuration.color.ColorScheme;

/**
 * The cast route chooser dialog in the colours of the app.
 */
public class CustomMediaRouteChooserDialog extends MediaRouteChooserDialog {

    public CustomMediaRouteChooserDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(ColorScheme.getSecondaryBackgroundColor()));
    }
}
