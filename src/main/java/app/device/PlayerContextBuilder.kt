/*
 * Builds a binding context that describes the current video player's state. With no player, it
 * returns a context that BindingFactory creates with no elements. Otherwise it reads the volume,
 * size, stream, timing and ad data from the player and the S3Config. It packs these into three
 * elements: "player", "ad" and "playbackInfo".
 */
package app.device

import android.content.Context
import android.media.AudioManager
import app.binding.BindingFactory
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.config.S3Config
import tv.accedo.one.core.plugins.interfaces.VideoPlayer

object PlayerContextBuilder {
  fun buildPlayerContext(player: VideoPlayer?, config: S3Config): BindingContext = when (player) {
    null -> BindingFactory.createContext()
    else -> {
      // Retrieve the volume as a percentage of maximum
      val audioManager = player.getView().context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
      val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
      // The volume is a percentage of the stream maximum, which "volume" later truncates to an
      // Int. For example, a current volume of 7 out of 15 gives 46.67, which is stored as 46. The
      // zero check stops a zero maximum from producing NaN.
      val volume = if (maxVolume == 0f) 0 else ((currentVolume / maxVolume) * 100)
      val size = player.size
      val playbackInfo = player.playbackInfo
      // Frame rate and bitrates may throw when unavailable, falling back to "0"
      val frameRate = try {
        "${player.frameRate}"
      } catch (e: Exception) {
        "0"
      }
      val bitrate = try {
        "${player.bitrate}"
      } catch (e: Exception) {
        "0"
      }
      val averageBitrate = try {
        "${player.averageBitrate}"
      } catch (e: Exception) {
        "0"
      }
      val quality = player.videoStream?.resolution?.name ?: ""
      val streamUrl = player.videoStream?.url ?: ""

      // Handle the scenario where the content itself has ads, or CMS has ads
      val hasPlaybackAds = playbackInfo?.advertisements?.isNotEmpty() ?: false
      // This is true when any configured video ad entry is enabled, whatever the player reports.
      val hasCmsVideoAds = config.features.videoAds.firstOrNull { it.enabled } != null
      // Ads count as present if the playback info lists advertisements, the player has built-in
      // video ads, or the config enables a video ad.
      val hasAds = hasPlaybackAds || player.builtInVideoAds.isNotEmpty() || hasCmsVideoAds

      val playerElement = BindingFactory.createElement(
        "player", mapOf(
          "fullscreen" to !PipSupportChecker.isInPip(player.getView()),
          "width" to size.width,
          "height" to size.height,
          "frameRate" to frameRate,
          "bitrate" to bitrate,
          "averageBitrate" to averageBitrate,
          "position" to (player.currentPosition / 1_000),
          "quality" to quality,
          "vendorName" to player.name,
          "vendorVersion" to player.version,
          "volume" to volume.toInt(),
          "streamUrl" to streamUrl,
          "duration" to (player.duration / 1_000),
          "hasAds" to hasAds
        )
      )

      // The provider is the key of the first enabled configured video ad. If there is none, it is
      // the name of the first built-in player ad, and otherwise it is null.
      val adProvider = hasCmsVideoAds.let { config.features.videoAds.firstOrNull { it.enabled }?.key } ?: player.builtInVideoAds.firstOrNull()?.name
      val adElement = BindingFactory.createElement(
        "ad", mapOf(
          "provider" to adProvider
        )
      )

      // The player's playbackInfo is passed as is, even when it is null.
      val playbackInfoElement = BindingFactory.createElement("playbackInfo", player.playbackInfo)
      BindingFactory.createContext(playerElement, adElement, playbackInfoElement)
    }
  }
}
