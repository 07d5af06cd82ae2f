/*
 * Swaps the library's route chooser dialog for CustomMediaRouteChooserDialog, passing on this
 * fragment's route selector so the dialog lists the same matching routes.
 */
package tv.accedo.via.chromecast;

import android.app.Dialog;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

public class CustomMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CustomMediaRouteChooserDialog dialog = new CustomMediaRouteChooserDialog(getContext());
        dialog.setRouteSelector(getRouteSelector());
        return dialog;
    }
}
