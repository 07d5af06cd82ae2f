/*
 * Keeps a video player's subtitle and audio track choices in step with stored preferences. Setting
 * a player restores tracks at once if it is already playing; otherwise it attaches a listener that
 * restores them once playback is ready. getTracks fetches and labels tracks, puts an off entry
 * first for type 3, and caches each list by type in trackMap, which selectTrack and restoreTracks
 * read. selectTrack applies a choice to the player and writes or clears the matching preference.
 * restoreTracks matches saved preferences against the tracks and selects the best candidates on
 * the main thread.
 */
package tv.accedo.one.playercontrols.one

import android.content.Context
import android.util.SparseArray
import app.binding.PrimaryElement
import app.binding.BindingFactory
import app.device.StringExtensionsKt
import app.storage.PlayerSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import tv.accedo.one.core.plugins.interfaces.VideoPlayer
import java.util.Locale

class TrackManager(
    context: Context
) {
    var player: VideoPlayer? = null
        set(value) {
            // The listener comes off the outgoing player first, because its callback restores
            // tracks against whatever player is current.
            field?.removeListener(restoreListener)
            field = value
            if (value?.isPlaying == true) {
                restoreTracks()
            } else {
                field?.addListener(restoreListener)
            }
        }
    var controls: OnePlayerControlsProperties = OnePlayerControlsProperties()

    private val offLabel = PrimaryElement.INSTANCE.translate("player.cc.off", "Off")
    private val unknownLabel = PrimaryElement.INSTANCE.translate("player.cc.unknown", "Unknown")

    private val subtitlePreferences = PlayerSettings(context)

    /**
     * Holds the last labelled track list for each track type, filled by getTracks; selectTrack
     * looks the chosen index up here to learn what to save.
     */
    private val trackMap = SparseArray<List<VideoPlayer.TrackFormat>>()

    /**
     * A made-up subtitle entry with index -1, placed first in type 3 lists so turning subtitles
     * off can be offered.
     */
    private val offTrack: VideoPlayer.TrackFormat by lazy {
        VideoPlayer.TrackFormat(-1, "internal/off", 3, "EN", offLabel)
    }

    /**
     * Tries matches in falling priority: exact id (skipped for ids starting with "index/"),
     * display text ignoring case, language code ignoring case, then the language's name in the
     * default locale. For example, saved language "fr" with no other match finds a track shown as
     * "French" on an English-locale device. Returns null when all three keys are empty or there
     * are no tracks.
     */
    private fun findBestTrack(id: String, language: String, displayText: String, tracks: List<VideoPlayer.TrackFormat>): VideoPlayer.TrackFormat? {
        var selectedTrack: VideoPlayer.TrackFormat? = null
        Logger.d("Track count: ${tracks.size}, finding good match for: $id, $language, $displayText")
        if (id.isEmpty() && language.isEmpty() && displayText.isEmpty()) {
            return selectedTrack
        }
        // Check if we have any tracks at all.
        if (tracks.isEmpty()) {
            return selectedTrack
        }
        // Check whether track id matches.
        if (!id.startsWith("index/")) {
            selectedTrack = tracks.firstOrNull { it.id == id }
        }
        // Check whether the display text of the track matches.
        if (selectedTrack == null) {
            selectedTrack = tracks.firstOrNull { it.displayText.equals(displayText, true) }
        }
        // Check whether the iso language of the track matches.
        if (selectedTrack == null) {
            selectedTrack = tracks.firstOrNull { it.language.equals(language, true) }
        }
        // Check if we can find a track showing the language name.
        if (selectedTrack == null) {
            val languageDisplayName = Locale(language).displayLanguage
            selectedTrack = tracks.firstOrNull { it.displayText == languageDisplayName }
        }
        Logger.d("Candidate track to select: $selectedTrack")
        return selectedTrack
    }

    fun getSelectedIndex(trackType: Int) : Int {
        return when (trackType) {
            // For type 3 the off entry sits at position 0, so the player's index shifts by one:
            // player index 0 gives 1, and -1 or no player gives 0, the off entry.
            3 -> (player?.getSelectedTrack(trackType) ?: -1) + 1
            1 -> player?.getSelectedTrack(trackType) ?: 0
            else -> player?.getSelectedTrack(trackType) ?: -1
        }
    }

    suspend fun getTracks(trackType: Int) : List<VideoPlayer.TrackFormat> = withContext(Dispatchers.Main) {
        // Gather tracks of the requested type
        var tracks: List<VideoPlayer.TrackFormat> = player?.getTracks(trackType) ?: emptyList()
        tracks.forEach { track ->
            val trackLabel = withContext(Dispatchers.Default) {
                val trackLabelFormat = controls.trackLabelFormat
                if (trackLabelFormat.isNotBlank()) {
                    val pe = PrimaryElement.INSTANCE.withBinding(BindingFactory.createElement("track", track))
                    pe.evaluate(trackLabelFormat)
                } else {
                    ""
                }
            }
            track.displayText = if (trackLabel.isNotBlank()) trackLabel else buildLabel(track)
        }

        // Add the "off" track for subtitle track
        tracks = if (tracks.isNotEmpty() && trackType == 3) {
            val mutableList = tracks.toMutableList()
            mutableList.add(0, offTrack)
            mutableList.toList()
        } else {
            tracks
        }

        // An empty list is cached too, which restoreTracks treats as a cache miss.
        trackMap.put(trackType, tracks)

        return@withContext tracks
    }

    val restoreListener = object : VideoPlayer.PlayerListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState : Int) {
            // 3 is the ready state
            if (playWhenReady && playbackState == 3) {
                Logger.d("Player is ready, finding subtitle to restore if it's possible.")
                restoreTracks()
                // Removal is posted to the view's queue, so it runs after this callback returns
                // rather than during it.
                player?.getView()?.post {
                    player?.removeListener(this)
                }
            }
        }
    }

    private fun restoreTracks() : Job = GlobalScope.launch(Dispatchers.Default) {
        val (subId, subLang, subText) = subtitlePreferences.subtitleTrack
        val (audioId, audioLang, audioText) = subtitlePreferences.audioTrack

        // Cached lists are reused only when non-empty; otherwise tracks are fetched, which also
        // refills the cache.
        val subtitleTracks = trackMap[3]?.takeIf { it.isNotEmpty() }
            ?: getTracks(3)
        val audioTracks = trackMap[1]?.takeIf { it.isNotEmpty() }
            ?: getTracks(1)

        // Match the stored track preferences against the available tracks.
        val subtitleTrack = findBestTrack(subId, subLang, subText, subtitleTracks)
        val audioTrack = findBestTrack(audioId, audioLang, audioText, audioTracks)
        // Track selection runs on the main dispatcher; a null match leaves that track type
        // unchanged.
        withContext(Dispatchers.Main) {
            subtitleTrack?.let {
                selectTrack(3, it.index)
            }
            audioTrack?.let {
                selectTrack(1, it.index)
            }
        }
    }

    fun selectTrack(trackType: Int, index: Int) {
        player?.setSelectedTrack(trackType, index)
        val track = trackMap[trackType]?.firstOrNull { it.index == index }
        Logger.d( "Selected track: $track")
        when(trackType) {
            3 -> {
                // Choosing the off entry, or an index missing from the cache, clears the saved
                // subtitle so it is not restored later.
                if (track != null && track.id != "internal/off") {
                    subtitlePreferences.setSubtitleTrack(track.id, track.language, track.displayText)
                } else {
                    subtitlePreferences.clearSubtitleTrack()
                }
            }
            1 -> {
                if (track?.id != null) {
                    subtitlePreferences.setAudioTrack(track.id, track.language, track.displayText)
                } else {
                    subtitlePreferences.clearAudioTrack()
                }
            }
        }
    }

    private fun buildLabel(track: VideoPlayer.TrackFormat): String {
        // A label that is a locale tag becomes its language name, e.g. "de" becomes "German"; a
        // blank label falls back to the track language, then to the unknown label.
        var label = if (StringExtensionsKt.isLocaleTag(track.label)) {
            Locale.forLanguageTag(track.label).displayLanguage
        } else if (track.label.isBlank()) {
            if (track.language.isNotEmpty()) {
                Locale.forLanguageTag(track.language).displayLanguage
            } else {
                unknownLabel
            }
        } else {
            track.label
        }
        if (label.isBlank()) {
            label = unknownLabel
        }
        val ccSuffix = if (track.trackType == 3) {
            if (track.mimeType == "application/cea-608") {
                "(CC)"
            } else  if (track.externalSubtitle?.kind == "CLOSED_CAPTION") {
                "(CC)"
            } else {
                ""
            }
        } else {
            ""
        }
        // trim drops the trailing space when there is no suffix, so a CEA-608 track gives "German
        // (CC)" and a plain one gives "German".
        return "$label $ccSuffix".trim()
    }
}
