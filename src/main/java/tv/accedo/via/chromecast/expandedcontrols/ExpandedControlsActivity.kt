/*
 * Adds the cast button to the expanded controller's menu: the superclass menu is built first, then
 * expanded_controller is inflated and its media_route_menu_item is wired to the cast framework by
 * CastButtonFactory. Returning true keeps the menu shown.
 */
package tv.accedo.via.chromecast.expandedcontrols

import android.view.Menu

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

import tv.accedo.via.R

/**
 * The full-screen controls of what plays on the cast device, which the cast framework opens from
 * its notification and from the mini controller (see CastOptionsProvider), with the cast button.
 */
class ExpandedControlsActivity : ExpandedControllerActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.expanded_controller, menu)
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }
}
