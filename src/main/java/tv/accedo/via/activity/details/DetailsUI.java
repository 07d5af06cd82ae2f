/*
 * Binds one item's data to a video details screen and then switches that screen between its
 * playback states, using the app's color scheme, fonts and translated strings. setVideoDetailsInfo
 * must run first: it looks up and caches most of the view fields that the lock, unlock, resume,
 * download, bookmark and playback methods later change. View visibility serves as shared state.
 * isLockedUI reads the premium text's visibility, and the download and favorite helpers do nothing
 * unless their container is already visible. The article screen's favorite container is cached
 * separately by initFavoritesContainerArticleDetails. Playback start and stop swap the artwork
 * container and the player, with a circular reveal on Lollipop and later or immediately on older
 * versions.
 */
package tv.accedo.via.activity.details;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.brightcove.player.view.BrightcoveVideoView;
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.activity.ArticleActivity;
import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.decorator.ActivityDecorator;
import tv.accedo.via.decorator.AssetDecorator;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.actionbar.CustomTypefaceSpan;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.DateTimeHelper;
import tv.accedo.via.util.DownloadUtil;
import tv.accedo.via.util.ExpandableTextView;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.ShadowHelper;
import tv.accedo.via.util.UserUtils;
import tv.accedo.via.view.AspectRatioImageView;

/**
 * Stateful view binder whose fields stay null until setVideoDetailsInfo or
 * initFavoritesContainerArticleDetails fills them. Most public methods read those fields
 * afterwards, so the same instance must be used for binding and for the later state changes.
 */
public class DetailsUI {

    /**
     * The tablet and phone spacing multipliers hold the same value, and so do the two max-line
     * counts, so the device-type branches below currently give identical results.
     */
    private static final float DESCRIPTION_LINE_SPACING_TABLET = 1.2f;
    private static final float DESCRIPTION_LINE_SPACING_PHONE = 1.2f;
    private static final int DESCRIPTION_MAX_LINES_TABLET = 4;
    private static final int DESCRIPTION_MAX_LINES_PHONE = 4;
    /**
     * Width:height pairs for AspectRatioImageView.updateSizeRatio. Portrait orientation uses 16:9
     * and landscape uses 5:2. The 16:9 pair is also reused for the tablet's small landscape image.
     */
    private static final int IMAGE_WIDTH_RATIO_PORTRAIT = 16;
    private static final int IMAGE_HEIGHT_RATIO_PORTRAIT = 9;
    private static final int IMAGE_WIDTH_RATIO_LANDSCAPE = 5;
    private static final int IMAGE_HEIGHT_RATIO_LANDSCAPE = 2;
    /**
     * Keys looked up in the item's attribute map. The duration value is also parsed as a whole
     * number of milliseconds in showBookmark.
     */
    private static final String ITEM_DESCRIPTION = "description";
    private static final String ITEM_SHORT_DESCRIPTION = "shortDescription";
    private static final String ITEM_DESCRIPTION_RELEASE_DATE = "releaseDate";
    private static final String ITEM_META_DURATION = "video-duration";
    private static final String ITEM_META_GENRE = "genre";
    private static final String ITEM_META_DIRECTORS = "directors";
    private static final String ITEM_META_ACTORS = "actors";
    private static final String ITEM_META_PARENTAL_RATING = "parentalRating";

    private TextView mTitleView;
    private TextView mPremiumText;
    private TextView mPremiumButtonText;
    private TextView mResumeButtonText;
    private ExpandableTextView mDescriptionView;
    private AspectRatioImageView mVideoImage;
    private AspectRatioImageView mVideoSmallImage;
    private RelativeLayout mBookmarksContainer;
    private View mPremiumButton;
    private View mPlayButton;
    private View mResumeButton;
    private View mVideoImageContainer;
    private View mPremiumOverlay;
    private View mSecondaryMetadataContainer;
    private View mFavoritesContainerVideoDetails;
    private View mFavoritesContainerArticleDetails;
    private View mIconContainerVideoDetails;
    private View mDownloadContainerVideoDetails;

    /**
     * Set to true by showBookmark and to false by hideBookmarks, before either one checks the
     * container for null.
     */
    private boolean mIsBookmarked;


    /**
     * Applies the primary background color to the outer container and the secondary background to
     * the content container, then lets ActivityDecorator style the status bar.
     */
    public void setPageBackground(final VideoDetailsActivity context) {
        context.findViewById(R.id.video_details_container).setBackgroundColor(ColorScheme.getBackgroundColor());
        context.findViewById(R.id.video_details_activity_content_container).setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());

        ActivityDecorator.decorateStatusBar(context);
    }

    /**
     * Does nothing unless both views exist. The top view fades from the overlay gradient at 0.3 to
     * the overlay gradient at 0.0. The bottom view goes from the secondary-background gradient at
     * 0.0 to the same gradient at 1.0, which blends the artwork into the content below it.
     */
    public void setupGradientViews(final VideoDetailsActivity context, final View gradientTopView, final View gradientBottomView) {
        if (gradientTopView != null && gradientBottomView != null) {
            gradientTopView.setBackground(ShadowHelper.makeGradientDrawable(ColorScheme.getGradientFromOverlay(0.3f), ColorScheme.getGradientFromOverlay(0.0f)));
            gradientBottomView.setBackground(ShadowHelper.makeGradientDrawable(ColorScheme.getGradientFromSecondaryBackground(0.0f), ColorScheme.getGradientFromSecondaryBackground(1.0f)));
        }
    }

    /**
     * Looks up and caches the screen's views, reads the item's attributes, and binds the title,
     * description, metadata line, parental rating, credits and tablet thumbnail. The method
     * expects a non-null attribute map. Each optional view whose data is absent is set to GONE,
     * not left empty.
     */
    public void setVideoDetailsInfo(final VideoDetailsActivity context, final Item item) {
        mVideoImageContainer = context.findViewById(R.id.video_details_images_container);
        mVideoImage = (AspectRatioImageView) context.findViewById(R.id.video_details_image);
        mVideoSmallImage = (AspectRatioImageView) context.findViewById(R.id.video_details_topSection_small_image);
        mTitleView = (TextView) context.findViewById(R.id.video_details_title);
        mDescriptionView = (ExpandableTextView) context.findViewById(R.id.video_details_description);
        final TextView directorsView = (TextView) context.findViewById(R.id.video_details_meta_directors);
        final TextView actorsView = (TextView) context.findViewById(R.id.video_details_meta_actors);
        final TextView lengthGenreView = (TextView) context.findViewById(R.id.video_details_length_genre);
        final TextView parentalRatingView = (TextView) context.findViewById(R.id.video_details_parental_rating);
        // mutate() gives this view its own drawable state, so the color filter does not tint other
        // views that share the same background resource.
        parentalRatingView.getBackground().mutate().setColorFilter(ColorScheme.getSecondaryForegroundColor(), PorterDuff.Mode.SRC_ATOP);
        mSecondaryMetadataContainer = context.findViewById(R.id.video_details_metadata_container);
        mIconContainerVideoDetails = context.findViewById(R.id.video_details_icons_layout);
        mFavoritesContainerVideoDetails = mIconContainerVideoDetails.findViewById(R.id.video_details_favorite_container);
        mDownloadContainerVideoDetails = mIconContainerVideoDetails.findViewById(R.id.video_details_download_container);
        mBookmarksContainer = (RelativeLayout) context.findViewById(R.id.bookmarks_container);
        mPlayButton = context.findViewById(R.id.play_btn);
        mPremiumOverlay = context.findViewById(R.id.video_details_locked_overlay_view);
        mPremiumButton = context.findViewById(R.id.premium_btn);
        mPremiumButtonText = (TextView) context.findViewById(R.id.premium_btn_text);
        mResumeButton = context.findViewById(R.id.resume_btn);
        mResumeButtonText = (TextView) context.findViewById(R.id.resume_btn_text);
        mPremiumText = (TextView) context.findViewById(R.id.premium_text);
        mPremiumText.setTextColor(ColorScheme.getOverlayForegroundColor());
        mPremiumText.setTypeface(Fonts.getParagraphTypeface());

        final Map<String, String> attributes = item.getAttributes();
        final String title = item.getTitle();
        final String description;
        // Get description
        if (attributes.containsKey(ITEM_DESCRIPTION)) {
            description = attributes.get(ITEM_DESCRIPTION);
        } else if (attributes.containsKey(ITEM_SHORT_DESCRIPTION)) {
            description = attributes.get(ITEM_SHORT_DESCRIPTION);
        } else {
            description = "";
        }
        // Extract items from release date if they exist
        String releaseDate = DateTimeHelper.parseDate(attributes.get(ITEM_DESCRIPTION_RELEASE_DATE));

        final String actors = attributes.get(ITEM_META_ACTORS);
        final String directors = attributes.get(ITEM_META_DIRECTORS);
        // Duration is only displayed here. showBookmark parses the same raw attribute again as an
        // integer.
        String length = DateTimeHelper.parseTime(attributes.get(ITEM_META_DURATION));
        String genre = attributes.get(ITEM_META_GENRE);
        final String parentalRating = attributes.get(ITEM_META_PARENTAL_RATING);

        mVideoImageContainer.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());
        mVideoImage.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());

        ItemUtils.setVideoDetailImage(mVideoImage, item);

        bindTextViews(mTitleView, title, Fonts.getHeadlineTypeface(), ColorScheme.getSecondaryForegroundColor());
        bindDescription(mDescriptionView, description, Fonts.getParagraphTypeface(), ColorScheme.getSecondaryForegroundColor());

        // Builds one line from genre, release date and length, in that order, with "  |  " only
        // between parts that are present. For example, genre "Drama", no date and length "1h
        // 30min" give "Drama  |  1h 30min".
        StringBuilder lengthGenreBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(genre)) {
            if (lengthGenreBuilder.length() > 0) {
                lengthGenreBuilder
                        .append("  |  ")
                        .append(genre);
            } else {
                lengthGenreBuilder
                        .append(genre);
            }
        }
        if (!TextUtils.isEmpty(releaseDate)) {
            if (lengthGenreBuilder.length() > 0) {
                lengthGenreBuilder
                        .append("  |  ")
                        .append(releaseDate);
            } else {
                lengthGenreBuilder
                        .append(releaseDate);
            }
        }
        // Length is left out for live items, even when a duration attribute exists.
        if (!TextUtils.isEmpty(length) && !ItemUtils.isLive(item)) {
            if (lengthGenreBuilder.length() > 0) {
                lengthGenreBuilder
                        .append("  |  ")
                        .append(length);
            } else {
                lengthGenreBuilder
                        .append(length);
            }
        }

        // If none of the three parts was present, the whole line is hidden instead of showing an
        // empty view.
        if (!TextUtils.isEmpty(lengthGenreBuilder.toString())) {
            if (ExtensionUtil.isTablet(context)) {
                lengthGenreView.setLineSpacing(0f, DESCRIPTION_LINE_SPACING_PHONE);
            } else {
                lengthGenreView.setLineSpacing(0f, DESCRIPTION_LINE_SPACING_PHONE);
            }
            bindTextViews(lengthGenreView, lengthGenreBuilder.toString(), Fonts.getParagraphTypeface(), ColorScheme.getSecondaryForegroundColor());
        } else {
            lengthGenreView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(parentalRating)) {
            bindTextViews(parentalRatingView, parentalRating, Fonts.getParagraphBoldTypeface(), ColorScheme.getSecondaryForegroundColor());
        } else {
            parentalRatingView.setVisibility(View.GONE);
        }
        // Only null hides the credit rows. An empty string still shows the bold translated label
        // with nothing after it.
        if (directors != null) {
            // The label and the value get separate spans, so a single TextView shows "Directors "
            // in bold followed by the names in the regular paragraph typeface.
            SpannableString title1Spannable = getMetadataSpannable(Translations.getDirectors() + " ",
                    Fonts.getParagraphBoldTypeface(), ColorScheme.getSecondaryForegroundColor());
            SpannableString value1Spannable = getMetadataSpannable(directors, Fonts.getParagraphTypeface(),
                    ColorScheme.getSecondaryForegroundColor());
            directorsView.setText(new SpannableStringBuilder().append(title1Spannable).append(value1Spannable));
        } else {
            directorsView.setVisibility(View.GONE);
        }

        if (actors != null) {
            SpannableString title2Spannable = getMetadataSpannable(Translations.getActors() + " ",
                    Fonts.getParagraphBoldTypeface(), ColorScheme.getSecondaryForegroundColor());
            SpannableString value2Spannable = getMetadataSpannable(actors, Fonts.getParagraphTypeface(),
                    ColorScheme.getSecondaryForegroundColor());
            actorsView.setText(new SpannableStringBuilder().append(title2Spannable).append(value2Spannable));
        } else {
            actorsView.setVisibility(View.GONE);
        }

        // The container is hidden only when both rows are hidden. If one row is present, the
        // container stays visible and only the missing row collapses.
        if (directors == null && actors == null) {
            mSecondaryMetadataContainer.setVisibility(View.GONE);
        }
        // Load assets in tablet
        if (ExtensionUtil.isTablet(context)) {
            String imageUrl;
            // Load portrait image if possible,landscape otherwise
            if (attributes.containsKey("image-portrait-small")) {
                imageUrl = attributes.get("image-portrait-small");
                mVideoSmallImage.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.collection_page_smallImage_portrait_width);
                mVideoSmallImage.updateSizeRatio(2, 3);
            } else if (attributes.containsKey("image-landscape-small")) {
                mVideoSmallImage.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.collection_page_smallImage_landscape_width);
                imageUrl = attributes.get("image-landscape-small");
                mVideoSmallImage.updateSizeRatio(IMAGE_WIDTH_RATIO_PORTRAIT, IMAGE_HEIGHT_RATIO_PORTRAIT);
            } else {
                imageUrl = null;
            }
            ItemUtils.setCollectionSmallImage(mVideoSmallImage, imageUrl);
        } else {
            mVideoSmallImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets text, typeface and color in one call. The color is applied to the whole view, unlike
     * the span-based helper below.
     */
    private void bindTextViews(final TextView view, final String text, final Typeface typeface, final int foregroundColor) {
        view.setText(text);
        view.setTypeface(typeface);
        view.setTextColor(foregroundColor);
    }

    /**
     * Wraps the whole text in a typeface span and a color span marked SPAN_EXCLUSIVE_EXCLUSIVE.
     * The styling then stays on exactly these characters when the result is appended next to other
     * spannables.
     */
    private SpannableString getMetadataSpannable(String text, Typeface typeface, int color) {
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new CustomTypefaceSpan(typeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Binds the description text, picks the line spacing and collapsed line count by device type,
     * then turns the view into an expandable one with translated "see more" and "see less"
     * toggles. Each toggle reports a select-content analytics event, using a string resource that
     * tells expand from collapse.
     */
    private void bindDescription(final ExpandableTextView view, final String description, final Typeface typeface, final int foregroundColor) {
        final Context context = view.getContext();
        bindTextViews(view, description, typeface, foregroundColor);
        int maxLines;
        if (ExtensionUtil.isTablet(context)) {
            maxLines = DESCRIPTION_MAX_LINES_TABLET;
            view.setLineSpacing(0f, DESCRIPTION_LINE_SPACING_TABLET);
        } else {
            maxLines = DESCRIPTION_MAX_LINES_PHONE;
            view.setLineSpacing(0f, DESCRIPTION_LINE_SPACING_PHONE);
        }
        // makeExpandable receives the description again after bindTextViews has set it, so the
        // collapsed text and the toggle label are derived from this same string.
        view.makeExpandable(description, maxLines, Translations.getSeeMore(), Translations.getSeeLess());
        view.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand() {
                AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_video_details_show_more), null);
            }

            @Override
            public void onCollapse() {
                AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_video_details_show_less), null);
            }
        });
    }

    /**
     * Call again after a configuration change. It reads the current orientation and resizes the
     * main artwork to 5:2 in landscape or 16:9 otherwise.
     */
    public void handleOrientationPadding(final Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handleInfoPaddingLandscape();
        } else {
            handleInfoPaddingPortrait();
        }
    }

    private void handleInfoPaddingLandscape() {
        // The null guard lets the orientation handler run before setVideoDetailsInfo has cached
        // the image, in which case nothing changes.
        if (mVideoImage != null) {
            mVideoImage.updateSizeRatio(IMAGE_WIDTH_RATIO_LANDSCAPE, IMAGE_HEIGHT_RATIO_LANDSCAPE);
        }
    }

    private void handleInfoPaddingPortrait() {
        if (mVideoImage != null) {
            mVideoImage.updateSizeRatio(IMAGE_WIDTH_RATIO_PORTRAIT, IMAGE_HEIGHT_RATIO_PORTRAIT);
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout, whereas setPremiumButtonVisibility uses
     * GONE and lets the surrounding views close the gap.
     */
    public void hidePremiumButton() {
        mPremiumButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the screen into the locked state. It styles the premium button, decides whether that
     * button and its label are offered, shows the dimming overlay, hides play and resume, and
     * shows the given text below the button. After this call isLockedUI returns true.
     */
    public void lockUI(final VideoDetailsActivity context, final String geoLockedText, final String premiumBtnLabel, Item item) {
        final View btn = context.findViewById(R.id.premium_btn);
        setButtonBackground(btn, context);

        final ImageView btnIcon = (ImageView) context.findViewById(R.id.premium_btn_icon);
        final Drawable icon = PremiumIconUtil.getOverlayForegroundIcon(context);
        btnIcon.setBackground(icon);

        // The purchase button is hidden only for a logged-in user when in-app purchases are
        // disabled. Anonymous users always see it with the given label.
        if (UserUtils.isLoggedIn() && !ConfigManager.getInstance().areInAppPurchasesEnabled()) {
            setPremiumButtonVisibility(false);
        } else {
            setPremiumButtonVisibility(true);
            bindTextViews(mPremiumButtonText, premiumBtnLabel, Fonts.getParagraphTypeface(), ColorScheme.getOverlayForegroundColor());
        }

        // With the not-entitled icon shown, the button gets 8dp of left and 16dp of right padding
        // to fit it. When the icon is hidden, the existing padding is left as it was.
        if (PremiumIconUtil.shouldShowNotEntitledIcon(item)) {
            btnIcon.setVisibility(View.VISIBLE);
            mPremiumButton.setPadding(context.getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp), 0, context.getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp), 0);
        } else {
            btnIcon.setVisibility(View.GONE);
        }

        mPremiumOverlay.setVisibility(View.VISIBLE);
        mPremiumOverlay.setBackgroundColor(ColorScheme.getGradientFromOverlay(0.5f));
        mPlayButton.setVisibility(View.GONE);
        mResumeButton.setVisibility(View.GONE);

        mPremiumText.setVisibility(View.VISIBLE);
        // The top padding here places the text under the premium button. setPremiumText resets the
        // padding to zero because the button is hidden in those states.
        mPremiumText.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.video_details_premiumText_paddingTop), 0, 0);
        mPremiumText.setText(geoLockedText);
    }

    /**
     * Geo-restricted state: it removes play and the premium button and shows the translated
     * geo-restriction text over the overlay. Unlike entitlementBlockUI, it does not touch the
     * resume button.
     */
    public void geoBlockUI() {
        mPlayButton.setVisibility(View.GONE);
        setPremiumButtonVisibility(false);
        enablePremiumOverlay();
        setPremiumText(Translations.getGeoRestrictedText());
    }

    public void entitlementBlockUI() {
        mResumeButton.setVisibility(View.GONE);
        mPlayButton.setVisibility(View.GONE);
        setPremiumButtonVisibility(false);
        enablePremiumOverlay();

        // The specific not-entitled message is used only when subscriptions are enabled and in-app
        // purchases are not. Every other combination gets the generic content-unavailable text.
        if (!ConfigManager.getInstance().areInAppPurchasesEnabled() && ConfigManager.getInstance().isSubscriptionEnabled()) {
            setPremiumText(Translations.getUserNotEntitledMessage());
        } else {
            setPremiumText(Translations.getVideoContentNotAvailable());
        }
    }

    /**
     * The button and its label are toggled together so the label never stays visible without its
     * button.
     */
    private void setPremiumButtonVisibility(boolean visible) {
        mPremiumButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        mPremiumButtonText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the overlay tinted with the overlay gradient at 0.5, the same tint lockUI applies
     * inline.
     */
    private void enablePremiumOverlay() {
        mPremiumOverlay.setVisibility(View.VISIBLE);
        mPremiumOverlay.setBackgroundColor(ColorScheme.getGradientFromOverlay(0.5f));
    }

    private void setPremiumText(String text) {
        mPremiumText.setVisibility(View.VISIBLE);
        mPremiumText.setPadding(0, 0, 0, 0);
        mPremiumText.setText(text);
    }

    /**
     * Returns to the playable state. It hides resume, the overlay, the premium button and the
     * premium text, which makes isLockedUI false, then styles and shows the play button.
     */
    public void unlockUI(final VideoDetailsActivity context) {
        final View button = context.findViewById(R.id.play_btn_bg);
        final View foreground = context.findViewById(R.id.play_btn_fg);

        mResumeButton.setVisibility(View.GONE);

        mPremiumOverlay.setVisibility(View.GONE);
        setPremiumButtonVisibility(false);
        mPremiumText.setVisibility(View.GONE);

        setButtonBackground(button, context);
        final Drawable drawable = foreground.getBackground();
        // The foreground drawable is tinted in place and set back on the same view so the tint
        // applies to the displayed icon.
        DrawableCompat.setTint(drawable, ColorScheme.getOverlayForegroundColor());
        foreground.setBackground(drawable);

        mPlayButton.setVisibility(View.VISIBLE);

    }

    /**
     * Expects the view's background to be a GradientDrawable, because the cast fails otherwise. It
     * draws a stroke in the overlay foreground color, with its width taken from a dimension
     * resource, and fills the shape with the overlay gradient at 0.5.
     */
    private void setButtonBackground(View button, VideoDetailsActivity context) {
        final GradientDrawable background = (GradientDrawable) button.getBackground();
        background.setStroke(context.getResources().getDimensionPixelSize(R.dimen.details_play_btn_stroke), ColorScheme.getOverlayForegroundColor());
        background.setColor(ColorScheme.getGradientFromOverlay(0.5f));
        button.setBackground(background);
    }


    /**
     * The lock flag is the premium text's visibility. lockUI, geoBlockUI and entitlementBlockUI
     * show that text, while unlockUI and setResumeUI hide it. It reads a cached field, so
     * setVideoDetailsInfo must run first.
     */
    public boolean isLockedUI() {
        return mPremiumText.getVisibility() == View.VISIBLE;
    }

    /**
     * Replaces play with a resume button labelled with the translated resume string. It also
     * clears the overlay and the premium text, so a later isLockedUI call returns false. It does
     * not change the premium button.
     */
    public void setResumeUI(final VideoDetailsActivity context) {
        final View button = context.findViewById(R.id.resume_btn);
        final View foreground = context.findViewById(R.id.resume_btn_fg);

        setButtonBackground(button, context);
        final Drawable drawable = foreground.getBackground();
        DrawableCompat.setTint(drawable, ColorScheme.getOverlayForegroundColor());
        foreground.setBackground(drawable);

        mPremiumOverlay.setVisibility(View.GONE);
        mPremiumText.setVisibility(View.GONE);
        mResumeButton.setVisibility(View.VISIBLE);
        mResumeButtonText.setVisibility(View.VISIBLE);
        bindTextViews(mResumeButtonText, Translations.getResume(), Fonts.getParagraphTypeface(), ColorScheme.getOverlayForegroundColor());
        mPlayButton.setVisibility(View.GONE);
    }

    /**
     * The shared icon row is shown first because it may have been GONE when favorites were off.
     * The download container is made visible before setupDownloadContainer, which does nothing
     * unless that container is visible.
     */
    public void showDownloadUIVideoDetails(final VideoDetailsActivity context) {
        // if favorites are not shown, turn on the Icons Layout (which include both favorites and download btns)
        if (mIconContainerVideoDetails != null && mIconContainerVideoDetails.getVisibility() == View.GONE) {
            mIconContainerVideoDetails.setVisibility(View.VISIBLE);
        }

        if (mDownloadContainerVideoDetails != null) {
            mDownloadContainerVideoDetails.setVisibility(View.VISIBLE);
            setupDownloadContainer();
        }
    }

    /**
     * Resolves the download container's child views and resets them to the not-downloaded look.
     * Calling it while the container is hidden has no effect.
     */
    public void setupDownloadContainer() {
        if (mDownloadContainerVideoDetails != null && mDownloadContainerVideoDetails.getVisibility() == View.VISIBLE) {
            final CircularProgressBar progress = (CircularProgressBar) mDownloadContainerVideoDetails.findViewById(R.id.progress_circular);
            final ImageView pauseIcon = (ImageView) mDownloadContainerVideoDetails.findViewById(R.id.downloading_status_pause);
            final ImageView downloadIcon = (ImageView) mDownloadContainerVideoDetails.findViewById(R.id.paused_status_download);
            final ImageView refreshIcon = (ImageView) mDownloadContainerVideoDetails.findViewById(R.id.error_status_refresh);
            final ImageView completedIcon = (ImageView) mDownloadContainerVideoDetails.findViewById(R.id.completed_status_delete);
            final TextView label = (TextView) mDownloadContainerVideoDetails.findViewById(R.id.video_details_download_label);
            setupDownloadStatus(pauseIcon, downloadIcon, refreshIcon, completedIcon, progress, label);
        }

    }

    /**
     * The cast truncates the fraction before it reaches the progress bar, so 42.9 shows as 42.
     * Nothing happens while the download container is hidden.
     */
    public void updateDownloadProgress(double progress) {
        if (mDownloadContainerVideoDetails != null && mDownloadContainerVideoDetails.getVisibility() == View.VISIBLE) {
            final CircularProgressBar progressIndicator = (CircularProgressBar) mDownloadContainerVideoDetails.findViewById(R.id.progress_circular);
            progressIndicator.setProgress((int) progress);
        }
    }

    /**
     * Resets the progress ring to 0 with the highlight and secondary foreground colors, styles the
     * label, tints all four status icons with the highlight color, and then leaves only the
     * download icon visible.
     */
    public void setupDownloadStatus(final ImageView pauseIcon, final ImageView downloadIcon, final ImageView refreshIcon, final ImageView completedIcon, final CircularProgressBar progress, final TextView label) {
        progress.setBackgroundColor(ColorScheme.getHighlightColor());
        progress.setProgressBarColor(ColorScheme.getSecondaryForegroundColor());
        progress.setProgress(0f);

        label.setTypeface(Fonts.getParagraphTypeface());
        label.setTextColor(ColorScheme.getHighlightColor());
        // @TODO Translation
        label.setText("Download");

        pauseIcon.setColorFilter(ColorScheme.getHighlightColor());
        downloadIcon.setColorFilter(ColorScheme.getHighlightColor());
        refreshIcon.setColorFilter(ColorScheme.getHighlightColor());
        completedIcon.setColorFilter(ColorScheme.getHighlightColor());

        updateDownloadStatusIcon(DownloadUtil.VideoDownloadStatus.NOT_DOWNLOADED);
    }

    /**
     * Shows exactly one icon per known status: pause while downloading, delete when done, download
     * when paused or not downloaded, and refresh on error. Any other status hides all four. The
     * progress ring is not changed here.
     */
    public void updateDownloadStatusIcon(final DownloadUtil.VideoDownloadStatus status) {
        if (mDownloadContainerVideoDetails != null && mDownloadContainerVideoDetails.getVisibility() == View.VISIBLE) {
            final ImageView pauseIcon = (ImageView) mDownloadContainerVideoDetails.findViewById(R.id.downloading_status_pause);
            final ImageView downloadIcon = (ImageView) mDownloadContainerVideoDetails.findViewById(R.id.paused_status_download);
            final ImageView refreshIcon = (ImageView) mDownloadContainerVideoDetails.findViewById(R.id.error_status_refresh);
            final ImageView completedIcon = (ImageView) mDownloadContainerVideoDetails.findViewById(R.id.completed_status_delete);

            switch (status) {
                case IS_DOWNLOADING:
                    downloadIcon.setVisibility(View.GONE);
                    refreshIcon.setVisibility(View.GONE);
                    completedIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.VISIBLE);
                    break;
                case IS_DOWNLOADED:
                    downloadIcon.setVisibility(View.GONE);
                    refreshIcon.setVisibility(View.GONE);
                    completedIcon.setVisibility(View.VISIBLE);
                    pauseIcon.setVisibility(View.GONE);
                    break;
                case IS_PAUSED:
                case NOT_DOWNLOADED:
                    downloadIcon.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.GONE);
                    completedIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.GONE);
                    break;
                case ERROR:
                    downloadIcon.setVisibility(View.GONE);
                    refreshIcon.setVisibility(View.VISIBLE);
                    completedIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.GONE);
                    break;
                default:
                    downloadIcon.setVisibility(View.GONE);
                    refreshIcon.setVisibility(View.GONE);
                    completedIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The article screen has its own favorite container. Until this runs, the article show, hide
     * and set methods skip their work because of their null checks.
     */
    public void initFavoritesContainerArticleDetails(final ArticleActivity context) {
        mFavoritesContainerArticleDetails = context.findViewById(R.id.article_details_favorite_container);
    }

    /**
     * The icon row is turned on if it was GONE, for when downloads are off. The favorite container
     * is then made visible before it is reset to the unselected icon, because
     * setAsFavoriteVideoDetails checks that visibility.
     */
    public void showFavoritesUIVideoDetails(final VideoDetailsActivity context) {
        // if download buttons are not shown, turn on the Icons Layout (which include both favorites and download btns)
        if (mIconContainerVideoDetails != null && mIconContainerVideoDetails.getVisibility() == View.GONE) {
            mIconContainerVideoDetails.setVisibility(View.VISIBLE);
        }

        if (mFavoritesContainerVideoDetails != null) {
            mFavoritesContainerVideoDetails.setVisibility(View.VISIBLE);
            setAsFavoriteVideoDetails(context, false);
        }
    }

    public void hideFavoritesUIVideoDetails() {
        if (mFavoritesContainerVideoDetails != null) {
            mFavoritesContainerVideoDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the selected or unselected favourite asset, tinted with the highlight color. The
     * label text is the same in both states, so only the icon shows the state.
     */
    public void setAsFavorite(final AppCompatActivity context, final boolean favourite, final ImageView icon, final TextView label) {
        final Drawable drawable;
        if (favourite) {
            drawable = AssetDecorator.getHighlightedAsset(context, "favourite_icon_selected", ColorScheme.getHighlightColor());
        } else {
            drawable = AssetDecorator.getHighlightedAsset(context, "favourite_icon_non_selected", ColorScheme.getHighlightColor());
        }
        icon.setImageDrawable(drawable);
        // @TODO move to a common place
        label.setTypeface(Fonts.getParagraphTypeface());
        label.setTextColor(ColorScheme.getHighlightColor());
        label.setText(Translations.getFavoriteButtonLabel());
    }

    /**
     * Updates the icon only while the video favorite container is visible. Otherwise the call has
     * no effect.
     */
    public void setAsFavoriteVideoDetails(final VideoDetailsActivity context, final boolean favourite) {
        if (mFavoritesContainerVideoDetails != null && mFavoritesContainerVideoDetails.getVisibility() == View.VISIBLE) {
            final ImageView icon = (ImageView) mFavoritesContainerVideoDetails.findViewById(R.id.video_details_favorite_icon);
            final TextView label = (TextView) mFavoritesContainerVideoDetails.findViewById(R.id.video_details_favorite_label);
            setAsFavorite(context, favourite, icon, label);
        }
    }

    /**
     * Same visibility rule as the video variant, applied to the article screen's container and
     * child IDs.
     */
    public void setAsFavoriteArticleDetails(final ArticleActivity context, final boolean favourite) {
        if (mFavoritesContainerArticleDetails != null && mFavoritesContainerArticleDetails.getVisibility() == View.VISIBLE) {
            final ImageView icon = (ImageView) mFavoritesContainerArticleDetails.findViewById(R.id.article_details_favorite_icon);
            final TextView label = (TextView) mFavoritesContainerArticleDetails.findViewById(R.id.article_details_favorite_label);
            setAsFavorite(context, favourite, icon, label);
        }
    }

    /**
     * Shows the container before resetting it to unselected, because the setter ignores a hidden
     * container.
     */
    public void showFavoritesUIArticleDetails(final ArticleActivity context) {
        if (mFavoritesContainerArticleDetails != null) {
            mFavoritesContainerArticleDetails.setVisibility(View.VISIBLE);
            setAsFavoriteArticleDetails(context, false);
        }
    }

    public void hideFavoritesUIArticleDetails() {
        if (mFavoritesContainerArticleDetails != null) {
            mFavoritesContainerArticleDetails.setVisibility(View.GONE);
        }
    }

    /**
     * On Lollipop and later, sizes the overlay to the artwork container and reveals it in a circle
     * that grows from the play button's center. The artwork-to-player swap happens only in the
     * animation's end callback, and only if the overlay is attached to a window. Older versions
     * swap at once.
     */
    public void animatePlaybackStart(final VideoDetailsActivity context, final BrightcoveVideoView videoPlayer, final AppBarLayout appBarLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View playAnimationView = context.findViewById(R.id.video_details_play_animation_view);
            playAnimationView.getLayoutParams().height = mVideoImageContainer.getHeight();
            playAnimationView.getLayoutParams().width = mVideoImageContainer.getWidth();
            playAnimationView.setVisibility(View.VISIBLE);
            // Both centers are in the play button's parent coordinates. For a button spanning
            // 480..600 by 240..360, cx is 540 and cy is 300.
            final int cx = (mPlayButton.getLeft() + mPlayButton.getRight()) / 2;
            final int cy = (mPlayButton.getTop() + mPlayButton.getBottom()) / 2;
            // The end radius is the distance from that center to the top-left origin. With cx 540
            // and cy 300 it is about 617.7 pixels.
            final float finalRadius = (float) Math.hypot(cx, cy);
            if (ViewCompat.isAttachedToWindow(playAnimationView)) {
                final Animator animator = ViewAnimationUtils.createCircularReveal(playAnimationView, cx, cy, 0f, finalRadius);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(200);
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Once the reveal has covered the artwork, the overlay and artwork are
                        // hidden, the player is shown, and the toolbar padding is removed.
                        playAnimationView.setVisibility(View.GONE);
                        mVideoImageContainer.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.VISIBLE);
                        appBarLayout.findViewById(R.id.toolbar).setPadding(0, 0, 0, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        } else {
            // Without circular reveal, the same swap and toolbar change happen immediately.
            mVideoImageContainer.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            appBarLayout.findViewById(R.id.toolbar).setPadding(0, 0, 0, 0);
        }

    }

    /**
     * Hides the player and shows the artwork at once. On Lollipop and later, it then shrinks the
     * overlay circle from half the overlay's width down to half the play button's width, and
     * restores the top gradient, toolbar background and toolbar height when the animation ends.
     */
    public void animatePlaybackStop(final VideoDetailsActivity context, final BrightcoveVideoView videoView, final AppBarLayout appBarLayout) {
        videoView.setVisibility(View.GONE);
        mVideoImageContainer.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View playAnimationView = context.findViewById(R.id.video_details_play_animation_view);
            playAnimationView.getLayoutParams().height = mVideoImageContainer.getHeight();
            playAnimationView.getLayoutParams().width = mVideoImageContainer.getWidth();
            playAnimationView.setVisibility(View.VISIBLE);

            final int cx;
            final int cy;

            // The circle is centered on the overlay in portrait and on the video view in
            // landscape. Each center is the midpoint of that view's left/right and top/bottom
            // edges.
            if (ExtensionUtil.isPortrait(context)) {
                cx = (playAnimationView.getLeft() + playAnimationView.getRight()) / 2;
                cy = (playAnimationView.getTop() + playAnimationView.getBottom()) / 2;
            } else {
                cx = (videoView.getLeft() + videoView.getRight()) / 2;
                cy = (videoView.getTop() + videoView.getBottom()) / 2;
            }

            // Integer division happens before the widening to float. An overlay 1081 pixels wide
            // gives 540.0, and a 120-pixel button gives 60.0.
            final float startRadius = (playAnimationView.getWidth() / 2);
            final float endRadius = (mPlayButton.getWidth() / 2);

            if (ViewCompat.isAttachedToWindow(playAnimationView)) {
                final Animator animator = ViewAnimationUtils.createCircularReveal(playAnimationView, cx, cy, startRadius, endRadius);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(200);
                animator.start();
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        playAnimationView.setVisibility(View.GONE);
                        // The top gradient view may be absent from the current layout, so its
                        // lookup is null-checked before it is shown again.
                        if (context.findViewById(R.id.video_details_top_gradient_view) != null) {
                            context.findViewById(R.id.video_details_top_gradient_view).setVisibility(View.VISIBLE);
                        }
                        context.setupToolbarBackground(false);
                        // The toolbar goes back to WRAP_CONTENT height. The fallback for older
                        // versions below does the same without animating.
                        appBarLayout.findViewById(R.id.toolbar).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        } else {
            if (context.findViewById(R.id.video_details_top_gradient_view) != null) {
                context.findViewById(R.id.video_details_top_gradient_view).setVisibility(View.VISIBLE);
            }
            context.setupToolbarBackground(false);
            appBarLayout.findViewById(R.id.toolbar).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Shows the bookmark area for a saved position. With animate set, only the remaining-time text
     * is hidden. A position of 0 leaves the text and the bar as they were. Otherwise the method
     * fills in the remaining time, sizes the progress bar after layout, and switches to resume
     * unless the screen is locked.
     */
    public void showBookmark(final VideoDetailsActivity context, final Item item, final int currentMilliseconds, final boolean animate, final boolean forceOnLayoutUpdate) {
        mIsBookmarked = true;
        if (mBookmarksContainer != null) {
            mBookmarksContainer.setVisibility(View.VISIBLE);
            // The duration attribute must be a whole number of milliseconds. A missing or
            // non-numeric value hides the remaining time and leaves the progress bar unset; the
            // resume button is still shown.
            final int totalMilliseconds;
            try {
                totalMilliseconds = Integer.parseInt(item.getAttributes().get(ITEM_META_DURATION));
            } catch (NumberFormatException e) {
                context.findViewById(R.id.bookmark_duration_text).setVisibility(View.GONE);
                // Even without a usable duration, resume is offered for a nonzero position when
                // the call is not animated and the screen is not locked.
                if (!animate && currentMilliseconds != 0 && !isLockedUI()) {
                    setResumeUI(context);
                }
                return;
            }
            final TextView durationText = (TextView) context.findViewById(R.id.bookmark_duration_text);
            if (animate) {
                durationText.setVisibility(View.GONE);
            } else if (currentMilliseconds != 0) {
                // The remaining milliseconds are formatted. For a total of 3600000 and a position
                // of 600000, 3000000 is passed to parseTime.
                String time = DateTimeHelper.parseTime(String.valueOf(totalMilliseconds - currentMilliseconds));
                // An empty formatted result falls back to "0:00" so the placeholder is never
                // filled with nothing.
                if (TextUtils.isEmpty(time)) {
                    time = "0:00";
                }
                final String timeWithoutMin;
                // A trailing "min" is removed from the formatted time before it is put into the
                // translated text.
                if (time.endsWith("min")) {
                    timeWithoutMin = time.replace("min", "");
                } else {
                    timeWithoutMin = time;
                }

                durationText.setTextColor(ColorScheme.getSecondaryForegroundColor());
                durationText.setTypeface(Fonts.getParagraphTypeface());
                // The translated template must contain the literal "{time}" placeholder, which is
                // replaced with the formatted remaining time.
                durationText.setText(Translations.getResumeTimeRemaining().replace("{time}", timeWithoutMin));

                final View durationBackground = context.findViewById(R.id.bookmark_duration_background);
                final View durationForeground = context.findViewById(R.id.bookmark_duration_foreground);

                durationBackground.setBackgroundColor(ColorScheme.getGradientFromSecondaryForeground(0.15f));
                durationForeground.setBackgroundColor(ColorScheme.getSecondaryHighlightColor());

                // Widths are known only after layout, so the foreground bar is sized in a
                // global-layout callback and not at this point.
                final ViewTreeObserver viewTreeObserver = durationBackground.getViewTreeObserver();
                // The width is captured now, and the listener stays registered and does nothing
                // until the measured width differs from it. This handles a relayout, such as a
                // rotation, in which the old width is still in place when this method runs.
                if (forceOnLayoutUpdate) {
                    final int oldWidth = durationBackground.getWidth();
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // If the width did not change, don't try to adjust its size (this is needed to avoid infinite loops)
                                        if (durationBackground.getWidth() != oldWidth) {
                                            durationBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            int backgroundWidth = durationBackground.getMeasuredWidth();
                                            if (currentMilliseconds == totalMilliseconds) {
                                                // Set width to 100%
                                                durationForeground.setLayoutParams(durationBackground.getLayoutParams());
                                            } else {
                                                final ViewGroup.LayoutParams layoutParams = durationForeground.getLayoutParams();
                                                // The fill is the watched fraction of the track,
                                                // rounded down. For a position of 600000 of 3600000
                                                // on a 900-pixel track, the width is 150.
                                                layoutParams.width = (int) Math.floor((float) currentMilliseconds / (float) totalMilliseconds * (float) backgroundWidth);
                                                durationForeground.setLayoutParams(layoutParams);
                                            }
                                        }
                                    }
                                }
                        );
                    }
                } else {
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The listener removes itself at once, so the width is
                                        // applied only on the first layout pass after this call.
                                        durationBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        int backgroundWidth = durationBackground.getMeasuredWidth();
                                        if (currentMilliseconds == totalMilliseconds) {
                                            // Set width to 100%
                                            durationForeground.setLayoutParams(durationBackground.getLayoutParams());
                                        } else {
                                            final ViewGroup.LayoutParams layoutParams = durationForeground.getLayoutParams();
                                            // Uses the same proportional width as the forced
                                            // branch. For a position of 1800000 of 3600000 on a
                                            // 900-pixel track, the width is 450.
                                            layoutParams.width = (int) Math.floor((float) currentMilliseconds / (float) totalMilliseconds * (float) backgroundWidth);
                                            durationForeground.setLayoutParams(layoutParams);
                                        }
                                    }
                                }
                        );
                    }
                }
                // The resume button is shown only when the screen is not locked, so a bookmark
                // never exposes playback over a locked or geo-blocked state.
                if (!isLockedUI()) {
                    setResumeUI(context);

                }
            }
        }
    }

    /**
     * Clears the bookmark flag and hides the container when it has been cached. The resume button
     * and the progress widths are left unchanged.
     */
    public void hideBookmarks() {
        mIsBookmarked = false;
        if (mBookmarksContainer != null) {
            mBookmarksContainer.setVisibility(View.GONE);
        }
    }
}
