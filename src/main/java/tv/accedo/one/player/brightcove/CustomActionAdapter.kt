/*
 * Wraps one VideoPlayer.CustomAction so a MediaSessionConnector can publish it in the session's
 * playback state and run its callback when a media controller triggers it.
 */
package tv.accedo.one.player.brightcove

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat

import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

import tv.accedo.one.core.plugins.interfaces.VideoPlayer

class CustomActionAdapter(private val customAction: VideoPlayer.CustomAction) : MediaSessionConnector.CustomActionProvider {
    override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction {
        return PlaybackStateCompat.CustomAction.Builder(customAction.action, customAction.name, customAction.icon).build()
    }

    override fun onCustomAction(
        player: Player,
        controlDispatcher: ControlDispatcher,
        action: String,
        bundle: Bundle?
    ) {
        // Runs the callback for any action string, and ignores the action id and extras passed in.
        customAction.callback()
    }
}
