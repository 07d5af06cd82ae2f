/*
 * Holds direct references to the views of the player controls layout, built in one of two ways.
 * inflate loads the layout and hands its root to bind, while bind looks up each view by id below a
 * root that is already inflated. bind checks the views in a fixed order and fails with the
 * resource name of the first required view it cannot find; optional views are stored as null
 * instead. All fields are final, so a binding always reflects the views found when it was bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;

import tv.accedo.one.playercontrols.one.OneSeekBar;

/**
 * View binding for R.layout.player_controls, the views that OnePlayerControls drives. The back
 * button, background scrim, restart and go-live buttons are optional; every other view is required.
 */
public final class PlayerControlsBinding {
  /**
   * The layout's root, which bind requires to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout controlsOverlay;

  @Nullable
  public final View backgroundScrim;

  @NonNull
  public final LinearLayout controlsContainer;

  @Nullable
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageButton audioSubtitlesButton;

  @NonNull
  public final ImageButton scaleButton;

  @NonNull
  public final ImageButton libraryButton;

  @NonNull
  public final ImageButton nextButton;

  @Nullable
  public final ImageButton restartButton;

  @NonNull
  public final ImageButton rewindButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final ImageButton fastForwardButton;

  @NonNull
  public final LinearLayout seekBarContainer;

  @NonNull
  public final TextView liveSeekPositionText;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final OneSeekBar seekBar;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final LinearLayout liveContainer;

  @NonNull
  public final ImageView liveIndicator;

  @NonNull
  public final TextView liveLabel;

  @Nullable
  public final ImageButton goLiveButton;

  @NonNull
  public final ProgressBar bufferingIndicator;

  public PlayerControlsBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout controlsOverlay,
      @Nullable View backgroundScrim,
      @NonNull LinearLayout controlsContainer,
      @Nullable ImageButton backButton,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText,
      @NonNull ImageButton audioSubtitlesButton,
      @NonNull ImageButton scaleButton,
      @NonNull ImageButton libraryButton,
      @NonNull ImageButton nextButton,
      @Nullable ImageButton restartButton,
      @NonNull ImageButton rewindButton,
      @NonNull ImageButton playPauseButton,
      @NonNull ImageButton fastForwardButton,
      @NonNull LinearLayout seekBarContainer,
      @NonNull TextView liveSeekPositionText,
      @NonNull TextView positionText,
      @NonNull OneSeekBar seekBar,
      @NonNull TextView durationText,
      @NonNull LinearLayout liveContainer,
      @NonNull ImageView liveIndicator,
      @NonNull TextView liveLabel,
      @Nullable ImageButton goLiveButton,
      @NonNull ProgressBar bufferingIndicator) {
    this.rootView = rootView;
    this.controlsOverlay = controlsOverlay;
    this.backgroundScrim = backgroundScrim;
    this.controlsContainer = controlsContainer;
    this.backButton = backButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.audioSubtitlesButton = audioSubtitlesButton;
    this.scaleButton = scaleButton;
    this.libraryButton = libraryButton;
    this.nextButton = nextButton;
    this.restartButton = restartButton;
    this.rewindButton = rewindButton;
    this.playPauseButton = playPauseButton;
    this.fastForwardButton = fastForwardButton;
    this.seekBarContainer = seekBarContainer;
    this.liveSeekPositionText = liveSeekPositionText;
    this.positionText = positionText;
    this.seekBar = seekBar;
    this.durationText = durationText;
    this.liveContainer = liveContainer;
    this.liveIndicator = liveIndicator;
    this.liveLabel = liveLabel;
    this.goLiveButton = goLiveButton;
    this.bufferingIndicator = bufferingIndicator;
  }

  /**
   * Returns the same FrameLayout that was passed to bind, which callers place on screen.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the view is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.player_controls, parent, false);
    // Passing parent during inflation still lets the root's layout attributes build LayoutParams
    // suited to that parent, and addView keeps them.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a missing required view fails here after the root may already be
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // The labeled block lets any required lookup leave all the lookups at once with break,
    // skipping the constructor call.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id of the view that was
      // not found.
      id = R.id.controls_overlay;
      // findChildViewById searches the views below rootView. A view of the wrong type under the id
      // throws ClassCastException at this assignment instead of taking the missing-view path.
      ConstraintLayout controlsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (controlsOverlay == null) {
        break missingId;
      }

      id = R.id.background_scrim;
      // Optional: a null result is kept and passed on to the field.
      View backgroundScrim = ViewBindings.findChildViewById(rootView, id);

      id = R.id.controls_container;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.back_button;
      // Optional: there is no null check, so the layout can lack a back button without bind
      // failing.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.audio_subtitles_button;
      ImageButton audioSubtitlesButton = ViewBindings.findChildViewById(rootView, id);
      if (audioSubtitlesButton == null) {
        break missingId;
      }

      id = R.id.scale_button;
      ImageButton scaleButton = ViewBindings.findChildViewById(rootView, id);
      if (scaleButton == null) {
        break missingId;
      }

      id = R.id.library_button;
      ImageButton libraryButton = ViewBindings.findChildViewById(rootView, id);
      if (libraryButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.restart_button;
      // Optional, like the scrim: restart may be null in the binding.
      ImageButton restartButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.rewind_button;
      ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.fast_forward_button;
      ImageButton fastForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardButton == null) {
        break missingId;
      }

      id = R.id.seek_bar_container;
      LinearLayout seekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarContainer == null) {
        break missingId;
      }

      id = R.id.live_seek_position_text;
      TextView liveSeekPositionText = ViewBindings.findChildViewById(rootView, id);
      if (liveSeekPositionText == null) {
        break missingId;
      }

      id = R.id.position_text;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      OneSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.live_container;
      LinearLayout liveContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveContainer == null) {
        break missingId;
      }

      id = R.id.live_indicator;
      ImageView liveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.go_live_button;
      // Optional: the go-live button may be absent, while the live views above it are required.
      ImageButton goLiveButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.buffering_indicator;
      // This is the last required lookup; reaching the constructor means every required view was
      // found.
      ProgressBar bufferingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bufferingIndicator == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new PlayerControlsBinding((FrameLayout) rootView, controlsOverlay,
          backgroundScrim, controlsContainer, backButton, titleText, subtitleText,
          audioSubtitlesButton, scaleButton, libraryButton, nextButton, restartButton,
          rewindButton, playPauseButton, fastForwardButton, seekBarContainer,
          liveSeekPositionText, positionText, seekBar, durationText, liveContainer,
          liveIndicator, liveLabel, goLiveButton, bufferingIndicator);
    }
    // Only reached via break; id is the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full "package:type/name" form, so the message names the exact view
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
