/*
 * Gives the media route framework custom dialogs. Each time a chooser or controller dialog is
 * requested, it returns a new instance of the custom fragment subclass in place of the library
 * default. This applies only where the factory is set, such as on a MediaRouteButton.
 */
package tv.accedo.via.activity.user

import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory
import tv.accedo.via.chromecast.CustomMediaRouteChooserDialogFragment
import tv.accedo.via.chromecast.CustomMediaRouteControllerDialogFragment

internal class CustomMediaRouteDialogFactory : MediaRouteDialogFactory() {

    override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
        return CustomMediaRouteChooserDialogFragment()
    }

    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
        return CustomMediaRouteControllerDialogFragment()
    }

}
