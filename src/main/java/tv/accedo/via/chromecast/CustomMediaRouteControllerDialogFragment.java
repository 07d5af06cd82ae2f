/*
 * Returns CustomMediaRouteControllerDialog in place of the library's controller dialog for the
 * connected route.
 */
package tv.accedo.via.chromecast;

import android.app.Dialog;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteControllerDialogFragment;

public class CustomMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new CustomMediaRouteControllerDialog(getContext());
    }
}
