/*
 * Binds one Item into a hero card, which carries a title, an optional description, an optional
 * call-to-action button, a bottom gradient, the image and the premium decorator. Both render entry
 * points set the aspect ratio and then bind, either into a newly inflated layout added to the
 * parent or into a card already there. The button appears only when the item carries
 * callToActionText and the configuration enables it for heroes; its presence also decides the text
 * gravity or the description's bottom alignment. The title toggle runs with the item's flag at
 * bind time and again from the Glide listener when the image request ends.
 */
package tv.accedo.via.render.item.clip.presenter;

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

/**
 * Hero item presenter
 * TODO: Move anything from here to items/utils which is common across all types of item presenters
 */
public class HeroClipPresenter {

    /**
     * Attribute key holding the button label. An absent or empty value sends binding down the
     * no-button branch.
     */
    private static final String CTA_BUTTON_TEXT = "callToActionText";

    /**
     * Inflates without attaching so the parent provides layout params, adds the view, then binds.
     * The root must be a FrameLayout containing a view with clipCardViewId.
     */
    public void renderFromEmptyView(final Item item, ViewGroup parent, int layoutId, int clipCardViewId, final float width, final float height) {
        FrameLayout emptyView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        AspectRatioCardView cardView = (AspectRatioCardView) emptyView.findViewById(clipCardViewId);
        parent.addView(emptyView);
        render(item, width, height, cardView);
    }

    private void render(Item item, float width, float height, AspectRatioCardView cardView) {
        cardView.setAspectRatio(width, height);
        bindClipData(item, cardView);
    }

    /**
     * Rebinds a card already under parent without inflating anything.
     */
    public void renderFromPopulatedView(Item item, ViewGroup parent, int clipCardViewId, final float width, final float height) {
        AspectRatioCardView cardView = (AspectRatioCardView) parent.findViewById(clipCardViewId);
        render(item, width, height, cardView);
    }


    private void bindClipData(final Item item, final ViewGroup view) {

        // The description is cast to String, so a non-String value throws. The flag parses to
        // false when absent.
        final String description = (String) item.getAttributes().get("description");
        boolean hideTitleFromThumbnail = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));

        final ImageView image = view.findViewById(R.id.clip_image);
        final TextView title = view.findViewById(R.id.clip_title);
        // Both casts assume the title and description sit in a RelativeLayout. The description
        // params are changed in the no-button branch.
        RelativeLayout.LayoutParams titleTextParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        final TextView desc = view.findViewById(R.id.clip_description);
        RelativeLayout.LayoutParams descTextParams = (RelativeLayout.LayoutParams) desc.getLayoutParams();
        final View gradientBottom = view.findViewById(R.id.gradient_bottom);
        final Button callToActonButton = view.findViewById(R.id.clip_cta_button);
        // Both conditions must hold: a non-empty label in the item attributes and the hero CTA
        // switch in ConfigManager. If either fails, the else branch runs.
        if (!TextUtils.isEmpty((CharSequence) item.getAttributes().get(CTA_BUTTON_TEXT))
                && ConfigManager.getInstance().isCtaButtonVisibleHero()) {
            callToActonButton.setVisibility(View.VISIBLE);
            callToActonButton.setText((CharSequence) item.getAttributes().get(CTA_BUTTON_TEXT));
            callToActonButton.setTextColor(ColorScheme.getHighlightColor());
            // The size is read in pixels from a dimension resource and applied as COMPLEX_UNIT_PX,
            // so sp scaling is not applied twice.
            callToActonButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getContext().getResources().getDimension(R.dimen.standard_subheading_16sp));
            callToActonButton.setTypeface(Fonts.getParagraphTypeface());
            // PorterDuff SRC takes the filter color, so the button background is drawn in the
            // highlight foreground color while the label uses the highlight color.
            final Drawable btnBackground = ResourcesCompat.getDrawable(view.getContext().getResources(),
                    R.drawable.login_activity_button_background, null);
            btnBackground.setColorFilter(ColorScheme.getHighlightForegroundColor(), PorterDuff.Mode.SRC);
            callToActonButton.setBackground(btnBackground);
            //set listener for the button to navigate
            ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(), callToActonButton.getContext(),
                    callToActonButton, item, view, true);
            // With the button shown, the title and description are centered horizontally.
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            desc.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            // Neither branch restores the gravity. A reused view that had the button hidden gets it
            // back from the CTA branch.
            callToActonButton.setVisibility(View.GONE);
            // Without a button, the description is pinned to the card's bottom edge by a rule
            // added to its existing params.
            descTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        title.setTypeface(Fonts.getHeadlineTypeface());
        title.setTextColor(ColorScheme.getOverlayForegroundColor());
        // Hero titles use the 28sp headline dimension, larger than the 24sp carousel title.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getContext().getResources().getDimension(R.dimen.standard_headline_2_28sp));
        title.setText(item.getTitle());
        setClipItemGradientOverlay(view);
        setDescription(desc, description);

        // The initial toggle uses the item's flag. The listener below applies it again once the
        // asynchronous load ends.
        ItemUtils.toggleTitleInThumbnail(item, title, desc, gradientBottom, hideTitleFromThumbnail);

        ItemUtils.setHeroItemImage(image, item, new RequestListener<Bitmap>() {
            // On failure the toggle runs with false instead of the flag. Returning false leaves
            // the failure to Glide.
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                ItemUtils.toggleTitleInThumbnail(item, title, desc, gradientBottom, false);
                return false;
            }

            // Returning false lets Glide set the bitmap on its target; the listener only reapplies
            // the flag.
            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                ItemUtils.toggleTitleInThumbnail(item, title, desc, gradientBottom, hideTitleFromThumbnail);
                return false;
            }
        });

        // Decoration happens after the image request is started. The not-entitled icon flag is
        // computed for this item.
        BigItemDecorator iconLayout = new BigItemDecorator();
        boolean showPremiumIcon = PremiumIconUtil.shouldShowNotEntitledIcon(item);
        iconLayout.decorateItem(view.getContext(), view, item, showPremiumIcon);
    }

    /**
     * Null or empty text hides the view, and setHeight(0) fixes its minimum and maximum height at
     * zero.
     */
    private void setDescription(TextView descView, String description) {
        if (TextUtils.isEmpty(description)) {
            descView.setVisibility(View.GONE);
            descView.setHeight(0);
        } else {
            descView.setText((description));
            descView.setTypeface(Fonts.getParagraphTypeface());
            descView.setTextColor(ColorScheme.getOverlayForegroundColor());
            // A maximum height of 0 is what an earlier setHeight(0) leaves on a recycled view.
            // Clearing the minimum and limiting the view to two lines lets the text show again.
            if (descView.getMaxHeight() == 0) {
                descView.setMinHeight(0);
                descView.setMaxLines(2);
            }
            // Visibility is set last, after the text, font and height limits are in place.
            descView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a fresh gradient drawable on each bind, colored top to bottom from
     * getGradientFromOverlay(0) to getGradientFromOverlay(0.7f), and sets it behind the gradient
     * view. Nothing is set if the drawable is null.
     */
    private void setClipItemGradientOverlay(final ViewGroup view) {
        View gradientBottom = view.findViewById(R.id.gradient_bottom);
        GradientDrawable frontGradient = (GradientDrawable) ResourcesCompat.getDrawable(view.getContext().getResources(),
                R.drawable.video_item_gradient, null);
        if (frontGradient != null) {
            frontGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

            frontGradient.setColors(new int[]{ColorScheme.getGradientFromOverlay(0), ColorScheme.getGradientFromOverlay(0.7f)});
            gradientBottom.setBackground(frontGradient);

        }

    }

    /**
     * Equivalent to cardView != null. A view of another type under that id throws on the cast.
     */
    public boolean isCompatible(ViewGroup parent, int clipCardViewId) {
        AspectRatioCardView cardView = (AspectRatioCardView) parent.findViewById(clipCardViewId);
        return cardView != null ? true : false;
    }
}
