/*
 * Fills a hero playlist banner from an Item with a large title, an optional description, an
 * optional call-to-action button, the hero image and the big-item decorator. As in the carousel
 * presenter, an inflate-and-attach path and a reuse path both end in render, which sets the aspect
 * ratio before bindClipData. The button appears only when the item carries non-empty
 * callToActionText and the configuration enables hero buttons. When shown, it gets navigation
 * click handling and the text is centred; otherwise the description is pinned to the bottom of its
 * parent. Title visibility is applied once right away and again from the image listener.
 */
package tv.accedo.via.render.item.playlist.presenter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.accedo.via.R;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class HeroPlaylistPresenter {

    /**
     * Item attribute key whose text becomes the button label; the button only appears when that
     * text is present.
     */
    private static final String CTA_BUTTON_TEXT = "callToActionText";
    public void renderFromEmptyView(Item item, ViewGroup parent, int defaultLayoutId, int defaultLayoutClipCardId, float width, float height) {
        // Inflated without attaching so the parent's layout params apply; the FrameLayout root is
        // then added by hand and the card found inside it.
        FrameLayout placeholder = (FrameLayout) LayoutInflater.from(parent
                .getContext()).inflate(defaultLayoutId, parent, false);
        AspectRatioCardView view = (AspectRatioCardView) placeholder.
                findViewById(defaultLayoutClipCardId);
        parent.addView(placeholder);
        render(item, width, height, view);
    }

    private void render(final Item item, float width, float height, AspectRatioCardView cardView) {
        cardView.setAspectRatio(width, height);
        bindClipData(item, cardView);
    }

    public void renderFromPopulatedView(Item item, ViewGroup parent, int defaultLayoutClipCardId, float width, float height) {
        // Reuse path: parent must already contain the card, as isCompatible checks, otherwise
        // render gets null.
        AspectRatioCardView view = (AspectRatioCardView) parent.
                findViewById(defaultLayoutClipCardId);
        render(item, width, height, view);
    }


    private void bindClipData(final Item item, ViewGroup parent) {
        String description = (String) item.getAttributes().get("description");
        // parseBoolean gives true only for the text "true", ignoring case, so an absent attribute
        // leaves the title visible.
        boolean hideTitleFromThumbnail = Boolean.parseBoolean((String) item.getAttributes().get
                ("hideTitleFromThumbnail"));
        final ImageView clipImage = parent.findViewById(R.id.playlist_image);
        final TextView clipPlaylistTitle = parent.findViewById(R.id.playlist_title);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) clipPlaylistTitle.getLayoutParams();
        final TextView clipPlaylistDesc = parent.findViewById(R.id.playlist_description);
        // Kept so the no-button branch can add a bottom-alignment rule to the description; the
        // cast requires a RelativeLayout parent.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) clipPlaylistDesc.getLayoutParams();
        final View gradientBottom = parent.findViewById(R.id.gradient_bottom);
        Button ctaButton = parent.findViewById(R.id.playlist_cta_button);
        // Both conditions must hold; the attribute is cast to CharSequence, so a non-text value
        // throws ClassCastException, while TextUtils.isEmpty treats null as empty and hides the
        // button.
        if(!TextUtils.isEmpty((CharSequence) item.getAttributes().get(CTA_BUTTON_TEXT)) && ConfigManager
                .getInstance().isCtaButtonVisibleHero()) {
            ctaButton.setVisibility(View.VISIBLE);
            ctaButton.setText((CharSequence) item.getAttributes().get(CTA_BUTTON_TEXT));
            ctaButton.setTextColor(ColorScheme.getHighlightColor());
            ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().
                    getDimension(R.dimen.standard_subheading_16sp));
            ctaButton.setTypeface(Fonts.getParagraphTypeface());
            // The button background is a drawable resource recoloured with a PorterDuff SRC colour
            // filter in the highlight foreground colour, while the label uses the highlight
            // colour.
            Drawable background =  ResourcesCompat.getDrawable(parent.getContext().getResources(),
                    R.drawable.login_activity_button_background, null);
            background.setColorFilter(ColorScheme.getHighlightForegroundColor(),
                    PorterDuff.Mode.SRC);
            ctaButton.setBackground(background);
            // Clicking the button goes through DefaultNavigationManager for this item, with parent
            // passed in as the container view.
            ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager
            .getInstance(), ctaButton.getContext(), ctaButton, item, parent, true);
            // Title and description text is centred horizontally only in the branch that shows the
            // button.
            clipPlaylistTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            clipPlaylistDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            ctaButton.setVisibility(View.GONE);
            // Without the button, the description takes the bottom edge of its RelativeLayout
            // parent.
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        clipPlaylistTitle.setText(item.getTitle());
        clipPlaylistTitle.setTypeface(Fonts.getHeadlineTypeface());
        clipPlaylistTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        // Uses standard_headline_2_28sp, where the carousel presenter uses
        // standard_headline_1_24sp for the same title view id.
        clipPlaylistTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, clipPlaylistTitle.getContext()
                .getResources().getDimension(R.dimen.standard_headline_2_28sp));

        setDescription(clipPlaylistDesc, description);
        // Applied at once so the banner is correct before the asynchronous image load finishes.
        ItemUtils.toggleTitleInThumbnail(item, clipPlaylistTitle, clipPlaylistDesc,
                gradientBottom, hideTitleFromThumbnail);
        ItemUtils.setHeroItemImage(clipImage, item, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load forces title and description visible regardless of the
                        // flag; returning false leaves failure handling to Glide.
                        ItemUtils.toggleTitleInThumbnail(item, clipPlaylistTitle, clipPlaylistDesc, gradientBottom, false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Reapplies the item's flag once the image has arrived; returning false
                        // lets Glide set the bitmap itself.
                        ItemUtils.toggleTitleInThumbnail(item, clipPlaylistTitle, clipPlaylistDesc,
                                gradientBottom, hideTitleFromThumbnail);
                        return false;
                    }
                }
        );
        // Runs synchronously after the image request is started, without waiting for it to finish.
        new BigItemDecorator().decorateItem(parent.getContext(), parent, item,
                PremiumIconUtil.shouldShowNotEntitledIcon(item));
    }

    private void setDescription(TextView clipDesc, String description) {
        // Null or empty text collapses the view: GONE plus setHeight(0), which fixes both minimum
        // and maximum height at 0 pixels.
        if (TextUtils.isEmpty(description)) {
            clipDesc.setVisibility(View.GONE);
            clipDesc.setHeight(0);
        } else {
            clipDesc.setVisibility(View.VISIBLE);
            // A max height of 0 means the view was collapsed by the branch above on an earlier
            // bind; setMaxLines(2) swaps that pixel cap for a two-line limit, and any other limit
            // is left alone.
            if (clipDesc.getMaxHeight() == 0) {
                clipDesc.setMaxLines(2);
            }
            clipDesc.setText(description);
            clipDesc.setTypeface(Fonts.getParagraphTypeface());
            clipDesc.setTextColor(ColorScheme.getOverlayForegroundColor());
        }
    }

    private void setClipItemGradientOverlay(ViewGroup parent) {
        View mGradientBottom = parent.findViewById(R.id.gradient_bottom);
        GradientDrawable mTitleGradientDrawable = (GradientDrawable) ResourcesCompat.getDrawable(parent
                .getContext().getResources(), R.drawable.video_item_gradient, null);
        if (mTitleGradientDrawable != null) {
            mTitleGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            mTitleGradientDrawable.setColors(new int[]{ColorScheme.getGradientFromOverlay(0f),
                    ColorScheme.getGradientFromOverlay(0.7f)});
            mGradientBottom.setBackground(mTitleGradientDrawable);
        }
    }

    /**
     * True when parent holds a view with this id; a view of another class under that id makes the
     * cast throw ClassCastException.
     */
    public boolean isCompatible(ViewGroup parent, int defaultLayoutClipCardId) {
        AspectRatioCardView view = (AspectRatioCardView) parent.
                findViewById(defaultLayoutClipCardId);
        return view != null;
    }
}
