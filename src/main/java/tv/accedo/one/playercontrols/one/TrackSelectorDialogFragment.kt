/*
 * Provides a full-screen dialog for choosing audio and subtitle tracks. It pauses playback when
 * shown and resumes it on dismiss if it was playing. Tracks come from a `TrackManager` passed in
 * through `setTrackManager`, which must happen before the view is created. `onViewCreated` fills
 * two lists, audio first and text second, and hides any section that has no tracks. Each list's
 * selection observer forwards the chosen track to the manager.
 */
package tv.accedo.one.playercontrols.one

import com.fexy.gousatv.R
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PrimaryElement
import kotlinx.coroutines.launch
import app.ui.binding2.PlaylistBinding
import app.device.getAppColor
import app.device.getViewColor
import app.device.isTv
import app.device.ProgressBarTint
import tv.accedo.one.core.databinding.BindingContext

class TrackSelectorDialogFragment : DialogFragment() {

    /**
     * Recorded in `onViewCreated` just before pausing, and read in `onDismiss`; it is false if the
     * player was null.
     */
    private var wasPlaying = false
    /**
     * If this is still null when `onViewCreated` runs, nothing is set up and the loading indicator
     * stays visible.
     */
    private var trackManager: TrackManager? = null

    // View binding
    private var _binding: PlaylistBinding? = null
    /**
     * Null outside the span from `onCreateView` to `onDestroyView`.
     */
    private val binding get() = _binding

    /**
     * Resolved once, when the fragment instance is constructed.
     */
    private val subtitlesLabel: String = PrimaryElement.INSTANCE.translate(
        "player.cc.subtitles", "Subtitles"
    )

    private val audioLabel: String = PrimaryElement.INSTANCE.translate(
        "player.audio.audio", "Audio"
    )

    fun setTrackManager(trackManager: TrackManager?) {
        this.trackManager = trackManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PlaylistBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree so the fragment does not keep it after the view is destroyed.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only resumes when playback was running at open, so content the user had paused stays
        // paused.
        if (wasPlaying) {
            trackManager?.player?.start()
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val backgroundColor = context.getAppColor(R.color.dialogOverlayBackground)
            val drawable = ColorDrawable(backgroundColor)
            // Alpha runs from 0 to 255, so 230 makes the overlay about 90% opaque.
            drawable.alpha = 230
            setBackgroundDrawable(drawable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Early guard: binding and trackManager must be non-null
        val b = binding ?: return
        val tm = trackManager ?: return

        val progressTint =
            ColorStateList.valueOf(b.loadingIndicator.getViewColor(R.color.videoPlayerProgressBarForeground))
        b.loadingIndicator.progressTintList = progressTint
        b.loadingIndicator.secondaryProgressTintList = progressTint
        b.loadingIndicator.indeterminateTintList = progressTint
        ProgressBarTint.apply(b.loadingIndicator)

        setCancelable(true)

        // Pause playback
        wasPlaying = tm.player?.isPlaying ?: false
        tm.player?.pause()

        // Track types: 1 = audio, 3 = text
        lifecycleScope.launch {
            val audioTracks = tm.getTracks(1)
            val textTracks = tm.getTracks(3)

            // With no audio tracks, both the audio header and its list are hidden.
            if (audioTracks.isEmpty()) {
                b.titleText.visibility = View.GONE
                b.episodeList.visibility = View.GONE
            } else {
                b.titleText.text = audioLabel
                val selectedAudioIndex = tm.getSelectedIndex(1)
                b.episodeList.layoutManager = LinearLayoutManager(context)
                val audioAdapter = TrackListAdapter(requireContext(), audioTracks)
                audioAdapter.selectTrack(selectedAudioIndex)
                audioAdapter.selectedIndex.observe(this@TrackSelectorDialogFragment) {
                    // The observer gets a list position, and `getTrackFormat` maps it to the
                    // track's own index, which is what the manager expects.
                    val trackFormat = audioAdapter.getTrackFormat(it)
                    tm.selectTrack(1, trackFormat.index)
                }
                b.episodeList.adapter = audioAdapter
            }

            // The same steps as the audio section, but using type 3 and the footer and chapter
            // list views.
            if (textTracks.isEmpty()) {
                b.footerText.visibility = View.GONE
                b.chapterList.visibility = View.GONE
            } else {
                b.footerText.text = subtitlesLabel
                val selectedTextIndex = tm.getSelectedIndex(3)
                b.chapterList.layoutManager = LinearLayoutManager(context)
                val textAdapter = TrackListAdapter(requireContext(), textTracks)
                textAdapter.selectTrack(selectedTextIndex)
                textAdapter.selectedIndex.observe(this@TrackSelectorDialogFragment) {
                    val trackFormat = textAdapter.getTrackFormat(it)
                    tm.selectTrack(3, trackFormat.index)
                }
                b.chapterList.adapter = textAdapter
            }

            if (requireContext().isTv) {
                // Posted so the lists have laid out their rows before `childCount` is checked.
                // Audio gets focus first, then subtitles, and nothing is focused if both are
                // empty.
                view.post {
                    val focusTarget = when {
                        b.episodeList.childCount != 0 -> b.episodeList
                        b.chapterList.childCount != 0 -> b.chapterList
                        else -> return@post
                    }
                    focusTarget.requestFocus()
                }
            }

            b.loadingIndicator.visibility = View.GONE
        }
    }
}
