/*
 * Holds typed references to the views of the player controls layout so callers can reach them
 * without repeated lookups. inflate() creates R.layout.controls_layout and hands the root to
 * bind(). bind() finds each child by id, checks the required ones and passes them all to the
 * constructor. The root itself becomes rootLayout and must be a ConstraintLayout. Five views
 * (background, play button, rewind, captions and overlay layout) are not checked and may be null
 * fields. Every other view must exist, or bind() throws a NullPointerException naming the first
 * missing one.
 */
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
import com.fexy.gousatv.R;
import views.ViewFinder;

public final class PlayerControlsBinding {
    public final ImageView backgroundImage;
    public final ImageView captionsImage;

    public final TextView currentTimeText;

    public final TextView durationText;

    public final ImageView fullscreenImage;

    /**
     * Bound to R.id.seek_bar_layout and typed OneSeekBar; it is distinct from the seekBar field,
     * which is the ConstraintLayout with id seek_bar.
     */
    public final OneSeekBar seekBarLayout;
    public final ImageView settingsImage;
    public final ImageView castImage;
    public final ImageView volumeImage;
    public final View overlayView;
    public final View touchArea;
    public final AppCompatTextView titleDivider;

    /**
     * The View given to bind(), cast to ConstraintLayout; this class has no getRoot(), so callers
     * read this field directly.
     */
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

    /**
     * Stores each reference as given, with no checks; bind() is where required views are
     * validated. Parameters follow the lookup order in bind(), not the field declaration order, so
     * positional callers must match this list.
     */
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
        // Assigned only just before each break; Java accepts its use after the block because the
        // block ends in a return, so the only way to reach the throw is through one of those
        // breaks.
        int id;
        // Labelled block: any failed check breaks to the code after it and skips the return. The
        // label shares its name with the String declared after the block, which Java allows
        // because labels and variables are separate namespaces.
        missingId: {
            // A view that is found but has the wrong type fails with a ClassCastException rather
            // than the missing-view exception; casting a null result is allowed, and this holds
            // for every cast in bind().
            ImageView backgroundImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.background_image);

            ConstraintLayout controlsLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.controls_layout);
            // Checks run in lookup order, so when several views are missing the message names the
            // earliest; for example, with both controls_layout and share_image absent it reports
            // controls_layout.
            if (controlsLayout == null) {
                id = R.id.controls_layout;
                break missingId;
            }

            ConstraintLayout bottomLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.bottom_layout);
            if (bottomLayout == null) {
                id = R.id.bottom_layout;
                break missingId;
            }

            ImageView playButtonImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.play_button_image);

            ImageView rewindImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.rewind_image);

            ImageView forwardImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.forward_image);
            if (forwardImage == null) {
                id = R.id.forward_image;
                break missingId;
            }

            ImageView nextImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.next_image);
            if (nextImage == null) {
                id = R.id.next_image;
                break missingId;
            }

            ImageView previousImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.previous_image);
            if (previousImage == null) {
                id = R.id.previous_image;
                break missingId;
            }

            ImageView volumeImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.volume_image);
            if (volumeImage == null) {
                id = R.id.volume_image;
                break missingId;
            }

            ImageView fullscreenImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.fullscreen_image);
            if (fullscreenImage == null) {
                id = R.id.fullscreen_image;
                break missingId;
            }

            ImageView captionsImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.captions_image);

            ImageView settingsImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.settings_image);
            if (settingsImage == null) {
                id = R.id.settings_image;
                break missingId;
            }

            ImageView castImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.cast_image);
            if (castImage == null) {
                id = R.id.cast_image;
                break missingId;
            }

            ImageView shareImage = (ImageView) ViewFinder.findChildViewById(rootView, R.id.share_image);
            if (shareImage == null) {
                id = R.id.share_image;
                break missingId;
            }

            ConstraintLayout overlayLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.overlay_layout);

            // overlay_view is a plain View and is required, while its sibling overlay_layout above
            // may be left null.
            View overlayView = ViewFinder.findChildViewById(rootView, R.id.overlay_view);
            if (overlayView == null) {
                id = R.id.overlay_view;
                break missingId;
            }

            TextView currentTimeText = (TextView) ViewFinder.findChildViewById(rootView, R.id.current_time_text);
            if (currentTimeText == null) {
                id = R.id.current_time_text;
                break missingId;
            }

            ProgressBar loadingProgress = (ProgressBar) ViewFinder.findChildViewById(rootView, R.id.loading_progress);
            if (loadingProgress == null) {
                id = R.id.loading_progress;
                break missingId;
            }

            // Kept as a plain View, so no cast is involved; only its presence is checked.
            View touchArea = ViewFinder.findChildViewById(rootView, R.id.touch_area);
            if (touchArea == null) {
                id = R.id.touch_area;
                break missingId;
            }

            OneSeekBar seekBarLayout = (OneSeekBar) ViewFinder.findChildViewById(rootView, R.id.seek_bar_layout);
            if (seekBarLayout == null) {
                id = R.id.seek_bar_layout;
                break missingId;
            }

            TextView seekBarDivider = (TextView) ViewFinder.findChildViewById(rootView, R.id.seek_bar_divider);
            if (seekBarDivider == null) {
                id = R.id.seek_bar_divider;
                break missingId;
            }

            TextView durationText = (TextView) ViewFinder.findChildViewById(rootView, R.id.duration_text);
            if (durationText == null) {
                id = R.id.duration_text;
                break missingId;
            }

            TextView bufferProgress = (TextView) ViewFinder.findChildViewById(rootView, R.id.buffer_progress);
            if (bufferProgress == null) {
                id = R.id.buffer_progress;
                break missingId;
            }

            AppCompatTextView titleDivider = (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.title_divider);
            if (titleDivider == null) {
                id = R.id.title_divider;
                break missingId;
            }

            ConstraintLayout seekBar = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.seek_bar);
            if (seekBar == null) {
                id = R.id.seek_bar;
                break missingId;
            }

            TextView liveLabelText = (TextView) ViewFinder.findChildViewById(rootView, R.id.live_label_text);
            if (liveLabelText == null) {
                id = R.id.live_label_text;
                break missingId;
            }

            // Reached only when every checked lookup succeeded; the root cast throws
            // ClassCastException if the layout's top view is not a ConstraintLayout.
            return new PlayerControlsBinding((ConstraintLayout) rootView, backgroundImage, controlsLayout,
                    bottomLayout, playButtonImage, rewindImage, forwardImage, nextImage,
                    previousImage, volumeImage, fullscreenImage, captionsImage, settingsImage,
                    castImage, shareImage, overlayLayout, overlayView, currentTimeText,
                    loadingProgress, touchArea, seekBarLayout, seekBarDivider, durationText,
                    bufferProgress, titleDivider, seekBar, liveLabelText);
        }
        // getResourceName gives the full name in package:type/entry form, so the message
        // identifies the exact id set by the break that led here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds
     * the view by hand when asked; parent may be null only when attachToParent is false, or
     * addView is called on null.
     */
    public static PlayerControlsBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.controls_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() runs after the optional addView, so if a required view is missing the root is
        // already attached to parent when the exception is thrown.
        return bind(root);
    }
}
