/*
 * Rewrites a Brightcove video view's analytics destination, replacing every space with an
 * underscore.
 */
package tv.accedo.via.util

import com.brightcove.player.view.BrightcoveVideoView

object Analytics {
    @JvmStatic
    fun removeAppLabelWhitespaces(mBrightcoveVideoView: BrightcoveVideoView) {
        mBrightcoveVideoView.analytics.setDestination(mBrightcoveVideoView.analytics.destination
                .replace(" ", "_"))
    }
}
