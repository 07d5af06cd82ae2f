/*
 * Cast mini controller that inflates its own layout instead of the library's, styled from
 * ColorScheme and Fonts. onCreateView binds the title, subtitle, progress bar, artwork and
 * play/pause button to a new UIMediaController, and ties the whole bar's visibility to whether a
 * media session exists. That controller lives as long as the view: it is created in onCreateView
 * and disposed in onDestroyView.
 */
package tv.accedo.via.chromecast;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;

public class CustomMiniController extends MiniControllerFragment {

    /**
     * Owns every binding made in onCreateView; null once the view has been destroyed.
     */
    private UIMediaController mUiMediaController;
    private View mParent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int controlColor = ColorScheme.getHighlightColor();

        final int imageWidth =
                getResources().getDimensionPixelSize(R.dimen.cast_mini_controller_icon_width);
        final int imageHeight =
                getResources().getDimensionPixelSize(R.dimen.cast_mini_controller_icon_height);

        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        mParent = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_minicontroller,
                        container,
                        false);


        mUiMediaController = new UIMediaController(getActivity());

        // Starts hidden; the binding on the next line shows the bar while a media session is
        // active and sets it back to GONE otherwise.
        mParent.setVisibility(View.GONE);
        mUiMediaController.bindViewVisibilityToMediaSession(mParent, View.GONE);

        View mCurrent = mParent.findViewById(R.id.container_current);
        mCurrent.setBackgroundColor(controlColor);

        // Hide the layout's first child.
        ((ViewGroup) mParent).getChildAt(0).setVisibility(View.GONE);


        TextView mTitle = (TextView) mParent.findViewById(R.id.title_view);
        mTitle.setTextColor(ColorScheme.getSecondaryForegroundColor());
        mTitle.setTypeface(Fonts.getParagraphBoldTypeface());

        TextView mSubtitle = (TextView) mParent.findViewById(R.id.subtitle_view);
        mSubtitle.setTextColor(ColorScheme.getSecondaryForegroundColor());
        mSubtitle.setTypeface(Fonts.getParagraphTypeface());


        ProgressBar mProgressBar = (ProgressBar) mParent.findViewById(R.id.progressBar);
        Drawable layers = mProgressBar.getProgressDrawable();
        DrawableCompat.setTint(layers, ColorScheme.getSecondaryHighlightColor());
        mProgressBar.setProgressDrawable(layers);

        // These are the Cast MediaMetadata title and subtitle keys, so whatever the sender puts in
        // those fields appears here.
        mUiMediaController.bindTextViewToMetadataOfCurrentItem(mTitle, "com.google.android.gms.cast.metadata.TITLE");
        mUiMediaController.bindTextViewToMetadataOfCurrentItem(mSubtitle,
                "com.google.android.gms.cast.metadata.SUBTITLE");
        mUiMediaController.bindProgressBar(mProgressBar);

        // The whole current-item container, not a single button, launches the expanded controller
        // activity named in CastOptionsProvider.
        mUiMediaController.bindViewToLaunchExpandedController(mCurrent);
        ImageView mIcon = (ImageView) mParent.findViewById(R.id.icon_view);

        // Artwork is requested at the mini controller icon size; the placeholder shows while it
        // loads or when the item has no image.
        mUiMediaController.bindImageViewToImageOfCurrentItem(mIcon,
                new ImageHints(2, imageWidth, imageHeight),
                R.drawable.cast_album_art_placeholder);

        // button_2 serves as the play/pause toggle.
        ImageView mPlayPause = (ImageView) mParent.findViewById(R.id.button_2);

        Drawable mPlayDrawable = ResourcesCompat.getDrawable(getResources(),
                R.drawable.quantum_ic_play_arrow_grey600_36,
                null);
        DrawableCompat.setTint(mPlayDrawable, ColorScheme.getHighlightColor());

        Drawable mPauseDrawable = ResourcesCompat.getDrawable(getResources(),
                R.drawable.quantum_ic_pause_grey600_36,
                null);
        DrawableCompat.setTint(mPauseDrawable, ColorScheme.getHighlightColor());

        // A spinner built in code, tinted with the secondary highlight, is handed to the toggle
        // binding below as its loading indicator.
        @SuppressWarnings("deprecation")
                ProgressBar mLoading = new ProgressBar(getContext());
        mLoading.setIndeterminate(true);
        Drawable mLoadingDrawable = mLoading.getIndeterminateDrawable();
        DrawableCompat.setTint(mLoadingDrawable, ColorScheme.getSecondaryHighlightColor());
        mLoading.setIndeterminateDrawable(mLoadingDrawable);

        // The play drawable doubles as the stop drawable, and the final true hides the toggle
        // while media is loading.
        mUiMediaController.bindImageViewToPlayPauseToggle(mPlayPause,
                mPlayDrawable, mPauseDrawable,
                mPlayDrawable, mLoading, true);
        return mParent;
    }

    @Override
    public void onDestroyView() {
        // Dispose releases the controller's bindings to the session; clearing the field stops a
        // later call from disposing it twice.
        if (mUiMediaController != null) {
            mUiMediaController.dispose();
            mUiMediaController = null;
        }
        super.onDestroyView();
    }
}
