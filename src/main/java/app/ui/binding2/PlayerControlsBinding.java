package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import tv.accedo.one.playercontrols.one.OneSeekBar;
import tv.accedo.one.playercontrols.one.PlayerControlsIds;
import tv.accedo.one.playercontrols.one.PlayerControlsLayouts;
import views.ViewFinder;

/**
 * Holds direct references to the views of the player controls layout. Five of them may be null:
 * background image, play button, rewind, captions and overlay layout. Every other field is
 * non-null whenever bind() returns.
 */
public final class PlayerControlsBinding {
    public final ImageView backgroundImage;
    public final ImageView captionsImage;

    public final TextView currentTimeText;

    public final TextView durationText;

    public final ImageView fullscreenImage;

    public final OneSeekBar seekBarLayout;
    public final ImageView settingsImage;
    public final ImageView castImage;
    public final ImageView volumeImage;
    public final View overlayView;
    public final View touchArea;
    public final AppCompatTextView titleDivider;

    public final ConstraintLayout rootLayout;

    public final ConstraintLayout controlsLayout;

    public final ConstraintLayout bottomLayout;
    public final ImageView playButtonImage;
    public final ImageView rewindImage;
    public final ImageView shareImage;
    public final ConstraintLayout overlayLayout;
    public final ProgressBar loadingProgress;
    public final TextView seekBarDivider;

    public final ConstraintLayout seekBar;

    public final TextView bufferProgress;
    public final ImageView forwardImage;

    public final ImageView previousImage;

    public final ImageView nextImage;
    public final TextView liveLabelText;

    public PlayerControlsBinding(
            ConstraintLayout rootLayout,
            ImageView backgroundImage,
            ConstraintLayout controlsLayout,
            ConstraintLayout bottomLayout,
            ImageView playButtonImage,
            ImageView rewindImage,
            ImageView forwardImage,
            ImageView nextImage,
            ImageView previousImage,
            ImageView volumeImage,
            ImageView fullscreenImage,
            ImageView captionsImage,
            ImageView settingsImage,
            ImageView castImage,
            ImageView shareImage,
            ConstraintLayout overlayLayout,
            View overlayView,
            TextView currentTimeText,
            ProgressBar loadingProgress,
            View touchArea,
            OneSeekBar seekBarLayout,
            TextView seekBarDivider,
            TextView durationText,
            TextView bufferProgress,
            AppCompatTextView titleDivider,
            ConstraintLayout seekBar,
            TextView liveLabelText) {
        this.rootLayout = rootLayout;
        this.backgroundImage = backgroundImage;
        this.controlsLayout = controlsLayout;
        this.bottomLayout = bottomLayout;
        this.playButtonImage = playButtonImage;
        this.rewindImage = rewindImage;
        this.forwardImage = forwardImage;
        this.nextImage = nextImage;
        this.previousImage = previousImage;
        this.volumeImage = volumeImage;
        this.fullscreenImage = fullscreenImage;
        this.captionsImage = captionsImage;
        this.settingsImage = settingsImage;
        this.castImage = castImage;
        this.shareImage = shareImage;
        this.overlayLayout = overlayLayout;
        this.overlayView = overlayView;
        this.currentTimeText = currentTimeText;
        this.loadingProgress = loadingProgress;
        this.touchArea = touchArea;
        this.seekBarLayout = seekBarLayout;
        this.seekBarDivider = seekBarDivider;
        this.durationText = durationText;
        this.bufferProgress = bufferProgress;
        this.titleDivider = titleDivider;
        this.seekBar = seekBar;
        this.liveLabelText = liveLabelText;
    }

    // Optional views are looked up without a null check; a missing required view throws.
    public static PlayerControlsBinding bind(View rootView) {
        // Holds the resource id of the first required view found missing. It is assigned only on
        // the paths that break out of the labeled block, and the error message after the block
        // reads it.
        int id;
        // Each required lookup breaks out of this block when the view is absent. The code after
        // the block runs only then, so a successful bind always returns from inside it.
        missingId: {
            // Optional: a null is stored without a check, so callers must null-check this field.
            ImageView backgroundImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.background_image);

            // Required. A null here stops binding and reports controls_layout as the missing view.
            ConstraintLayout controlsLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, PlayerControlsIds.controls_layout);
            if (controlsLayout == null) {
                id = PlayerControlsIds.controls_layout;
                break missingId;
            }

            ConstraintLayout bottomLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, PlayerControlsIds.bottom_layout);
            if (bottomLayout == null) {
                id = PlayerControlsIds.bottom_layout;
                break missingId;
            }

            // Both play and rewind are optional and are passed through even when null.
            ImageView playButtonImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.play_button_image);

            ImageView rewindImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.rewind_image);

            ImageView forwardImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.forward_image);
            if (forwardImage == null) {
                id = PlayerControlsIds.forward_image;
                break missingId;
            }

            ImageView nextImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.next_image);
            if (nextImage == null) {
                id = PlayerControlsIds.next_image;
                break missingId;
            }

            ImageView previousImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.previous_image);
            if (previousImage == null) {
                id = PlayerControlsIds.previous_image;
                break missingId;
            }

            ImageView volumeImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.volume_image);
            if (volumeImage == null) {
                id = PlayerControlsIds.volume_image;
                break missingId;
            }

            ImageView fullscreenImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.fullscreen_image);
            if (fullscreenImage == null) {
                id = PlayerControlsIds.fullscreen_image;
                break missingId;
            }

            // Optional; captions may be absent from the layout.
            ImageView captionsImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.captions_image);

            ImageView settingsImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.settings_image);
            if (settingsImage == null) {
                id = PlayerControlsIds.settings_image;
                break missingId;
            }

            ImageView castImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.cast_image);
            if (castImage == null) {
                id = PlayerControlsIds.cast_image;
                break missingId;
            }

            ImageView shareImage = (ImageView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.share_image);
            if (shareImage == null) {
                id = PlayerControlsIds.share_image;
                break missingId;
            }

            // Optional; the overlay layout may be null, but overlay_view below is required.
            ConstraintLayout overlayLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, PlayerControlsIds.overlay_layout);

            View overlayView = ViewFinder.findChildViewById(rootView, PlayerControlsIds.overlay_view);
            if (overlayView == null) {
                id = PlayerControlsIds.overlay_view;
                break missingId;
            }

            TextView currentTimeText = (TextView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.current_time_text);
            if (currentTimeText == null) {
                id = PlayerControlsIds.current_time_text;
                break missingId;
            }

            ProgressBar loadingProgress = (ProgressBar) ViewFinder.findChildViewById(rootView, PlayerControlsIds.loading_progress);
            if (loadingProgress == null) {
                id = PlayerControlsIds.loading_progress;
                break missingId;
            }

            View touchArea = ViewFinder.findChildViewById(rootView, PlayerControlsIds.touch_area);
            if (touchArea == null) {
                id = PlayerControlsIds.touch_area;
                break missingId;
            }

            OneSeekBar seekBarLayout = (OneSeekBar) ViewFinder.findChildViewById(rootView, PlayerControlsIds.seek_bar_layout);
            if (seekBarLayout == null) {
                id = PlayerControlsIds.seek_bar_layout;
                break missingId;
            }

            TextView seekBarDivider = (TextView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.seek_bar_divider);
            if (seekBarDivider == null) {
                id = PlayerControlsIds.seek_bar_divider;
                break missingId;
            }

            TextView durationText = (TextView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.duration_text);
            if (durationText == null) {
                id = PlayerControlsIds.duration_text;
                break missingId;
            }

            TextView bufferProgress = (TextView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.buffer_progress);
            if (bufferProgress == null) {
                id = PlayerControlsIds.buffer_progress;
                break missingId;
            }

            AppCompatTextView titleDivider = (AppCompatTextView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.title_divider);
            if (titleDivider == null) {
                id = PlayerControlsIds.title_divider;
                break missingId;
            }

            ConstraintLayout seekBar = (ConstraintLayout) ViewFinder.findChildViewById(rootView, PlayerControlsIds.seek_bar);
            if (seekBar == null) {
                id = PlayerControlsIds.seek_bar;
                break missingId;
            }

            TextView liveLabelText = (TextView) ViewFinder.findChildViewById(rootView, PlayerControlsIds.live_label_text);
            if (liveLabelText == null) {
                id = PlayerControlsIds.live_label_text;
                break missingId;
            }

            // rootView must itself be a ConstraintLayout, otherwise this cast throws
            // ClassCastException instead of the missing-view error.
            return new PlayerControlsBinding((ConstraintLayout) rootView, backgroundImage, controlsLayout,
                    bottomLayout, playButtonImage, rewindImage, forwardImage, nextImage,
                    previousImage, volumeImage, fullscreenImage, captionsImage, settingsImage,
                    castImage, shareImage, overlayLayout, overlayView, currentTimeText,
                    loadingProgress, touchArea, seekBarLayout, seekBarDivider, durationText,
                    bufferProgress, titleDivider, seekBar, liveLabelText);
        }
        // Reached only after a break. The resource name makes the message identify the exact view.
        // getResourceName throws NotFoundException if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown on purpose so that a layout missing a required view
        // fails fast when binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PlayerControlsBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the root is returned as is rather than the parent.
        // It is then added by hand when requested. With attachToParent true, parent must not be
        // null.
        View root = inflater.inflate(PlayerControlsLayouts.controlsLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
