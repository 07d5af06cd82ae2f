/*
 * Renders the large hero text item for the template id "hero-go-item-text", matched in any letter
 * case. It renders either into a plain parent view or through a RecyclerView holder. Both paths
 * end in render, which picks the card's aspect ratio from the screen orientation and the isTablet
 * resource and then calls bindTextData. bindTextData decides whether a call-to-action button
 * shows, styles the title and gradient, starts the hero image load and then runs BigItemDecorator
 * on the card. bindViewHolder calls renderFromPopulatedView, so holder and non-holder rendering
 * share one binding path.
 */
package tv.accedo.via.render.item.text;

import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class HeroTextItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "hero-go-item-text";

    /**
     * Attribute key whose non-empty value becomes the call-to-action button label.
     */
    private static final String CTA_BUTTON_TEXT = "callToActionText";

    // Constants for portrait mode on tablets
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH  = 16;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT = 9;

    // Constants for portrait mode on phones
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH  = 16;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 10;

    // Constants for landscape mode on tablets
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH  = 5;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT = 2;

    // Constants for landscape mode on phones
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH  = 5;
    /**
     * Landscape is 5:2 on both tablets and phones, so isTablet only changes the portrait ratio:
     * 16:9 on tablets, 16:10 on phones.
     */
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT = 2;

    @Override
    public boolean supports(String templateId) {
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup parentView) {
        final FrameLayout wrapper = (FrameLayout) LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.hero_text_item, parentView, false);
        final AspectRatioCardView cardView = wrapper.findViewById(R.id.hero_text_item_root);
        parentView.addView(wrapper);
        render(item, parentView, cardView);
    }

    /**
     * Width and height come from two separate lookups that must take the same branch; for example,
     * a phone in portrait gets 16 by 10, and any device in landscape gets 5 by 2.
     */
    private void render(Item item, ViewGroup parentView, AspectRatioCardView cardView) {
        Resources resources = parentView.getContext().getResources();

        float widthRatio = getWidthRatio(resources);
        float heightRatio = getHeightRatio(resources);
        cardView.setAspectRatio(widthRatio, heightRatio);

        bindTextData(item, cardView);
    }

    /**
     * Any orientation other than ORIENTATION_PORTRAIT, including ORIENTATION_UNDEFINED, takes the
     * landscape branch.
     */
    private float getWidthRatio(Resources resources) {
        float widthRatio;
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (resources.getBoolean(R.bool.isTablet)) {
                widthRatio = CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH;
            } else {
                widthRatio = CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH;
            }
        } else {
            if (resources.getBoolean(R.bool.isTablet)) {
                widthRatio = CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH;
            } else {
                widthRatio = CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH;
            }
        }
        return widthRatio;
    }

    /**
     * Mirrors getWidthRatio branch for branch; a change to one needs the matching change in the
     * other.
     */
    private float getHeightRatio(Resources resources) {
        float heightRatio;
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (resources.getBoolean(R.bool.isTablet)) {
                heightRatio = CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT;
            } else {
                heightRatio = CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT;
            }
        } else {
            if (resources.getBoolean(R.bool.isTablet)) {
                heightRatio = CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT;
            } else {
                heightRatio = CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT;
            }
        }
        return heightRatio;
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup parentView) {
        // Assumes isViewCompatible held; a view without hero_text_item_root yields null, and
        // setAspectRatio then fails.
        render(item, parentView, (AspectRatioCardView) parentView.findViewById(R.id.hero_text_item_root));
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup previousView) {
        return previousView.findViewById(R.id.hero_text_item_root) != null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parentView) {
        // Inflated without attaching; RecyclerView adds the holder's view itself.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.hero_text_item, parentView, false);
        return new TextViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {
        // Holders built by other renderers are ignored rather than cast.
        if (!(holder instanceof  TextViewHolder)) {
            return;
        }

        // itemView is the inflated hero layout, so the card root is found inside it just as on the
        // non-holder path.
        renderFromPopulatedView(item, (ViewGroup)(((TextViewHolder) holder).itemView));
    }

    private void bindTextData(final Item item, final ViewGroup cardView) {
        String hideTitleFromThumbnailValue = item.getAttributes().get("hideTitleFromThumbnail");
        // parseBoolean is true only for "true" in any case; null or any other value gives false.
        final boolean hideTitleFromThumbnail = Boolean.parseBoolean(hideTitleFromThumbnailValue);
        final TextView textTitle = cardView.findViewById(R.id.hero_text_title);
        final View overlay = cardView.findViewById(R.id.hero_text_overlay);
        final ImageView backgroundImage = cardView.findViewById(R.id.hero_text_background);
        final View gradientBottom = cardView.findViewById(R.id.gradient_bottom);


        Button ctaButton = cardView.findViewById(R.id.text_cta_button);

        // The button shows only when the attribute is non-empty (TextUtils.isEmpty treats null and
        // "" alike) and the configuration enables hero buttons. Both branches set visibility and
        // title gravity, so a reused view does not keep the previous item's values for these.
        if (!TextUtils.isEmpty(item.getAttributes().get(CTA_BUTTON_TEXT)) && ConfigManager.getInstance().isCtaButtonVisibleHero()) {
            ctaButton.setVisibility(View.VISIBLE);
            ctaButton.setText(item.getAttributes().get(CTA_BUTTON_TEXT));
            ctaButton.setTextColor(ColorScheme.getHighlightColor());
            // Pixel unit, because getDimension already returns pixels.
            ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, cardView.getContext().getResources().getDimension(
                    R.dimen.standard_subheading_16sp
            ));
            ctaButton.setTypeface(Fonts.getParagraphTypeface());
            Drawable normalBackground = ResourcesCompat.getDrawable(cardView.getContext().getResources(), R.drawable.login_activity_button_background, null);
            // SRC mode draws the highlight foreground color in place of the drawable's own pixel
            // colors; the label uses the highlight color.
            normalBackground.setColorFilter(ColorScheme.getHighlightForegroundColor(), PorterDuff.Mode.SRC);
            ctaButton.setBackground(normalBackground);
            // The button gets the item's navigation click handling from ContainerClickListener,
            // with the card view and true passed along.
            ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(), ctaButton.getContext(), ctaButton,
                    item,
                    cardView,
                    true
            );
            textTitle.setGravity(Gravity.CENTER_HORIZONTAL);

        } else {
            ctaButton.setVisibility(View.GONE);
            textTitle.setGravity(Gravity.START);
        }

        textTitle.setTypeface(Fonts.getHeadlineTypeface());
        textTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        setTextItemGradientOverlay(cardView);

        final String title = item.getAttributes().get("title");
        textTitle.setText(title);
        overlay.setBackgroundColor(ColorScheme.getArticleForegroundColor());

        // Applies the item's flag before the image request finishes.
        ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, hideTitleFromThumbnail);
        ItemUtils.setHeroItemImage(backgroundImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                // After a failed load the flag is forced to false; returning false keeps Glide's
                // default error handling.
                ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // On success the item's own flag is applied again; returning false lets Glide set
                // the bitmap on the target.
                ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, hideTitleFromThumbnail );
                return false;
            }
        });

        // Decoration runs after the text, gradient and image request are set up.
        new BigItemDecorator().decorateItem(cardView.getContext(), cardView, item, false);




    }

    /**
     * Same gradient as the carousel renderer: top to bottom, from the overlay color for 0.0f to
     * the one for 0.7f, set on gradient_bottom.
     */
    public void setTextItemGradientOverlay(ViewGroup parentView) {
        final View gradientView = parentView.findViewById(R.id.gradient_bottom);
        final GradientDrawable dr = (GradientDrawable) ResourcesCompat.getDrawable(parentView.getContext().getResources(), R.drawable.video_item_gradient, null);
        dr.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        dr.setColors(new int[] { ColorScheme.getGradientFromOverlay(0.0f), ColorScheme.getGradientFromOverlay(0.7f) });
        gradientView.setBackground(dr);
    }


    /**
     * Wraps the inflated hero layout and looks up the card root once, in the constructor.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {

        final AspectRatioCardView cardView;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.hero_text_item_root);
        }

        public AspectRatioCardView getCardView() {
            return cardView;
        }
    }

}
