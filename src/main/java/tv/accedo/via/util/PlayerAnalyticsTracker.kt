/*
 * Lists hooks to start and stop player analytics on a Brightcove view and report an item viewed.
 */
package tv.accedo.via.util

import com.brightcove.player.view.BrightcoveVideoView
import tv.accedo.via.model.Item

interface PlayerAnalyticsTracker {
    fun startTrackingPlayer(item: Item, brightcoveVideoView: BrightcoveVideoView)

    fun stopTrackingPlayer()

    fun videoViewed(item: Item)
}
