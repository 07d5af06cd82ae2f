/*
 * Renders a hero navigation card for items whose template id matches hero-go-item-navigation,
 * ignoring case. Three entry points lead to render: renderFromEmptyView inflates
 * item_navigation_hero and adds it to the parent, renderFromPopulatedView reuses a parent that
 * already holds the card, and bindViewHolder passes a RecyclerView holder's itemView into the
 * populated path. render sizes the AspectRatioCardView from the orientation and the isTablet
 * resource, then bindData fills in the title, the optional call-to-action button, the bottom
 * gradient and the background image. isViewCompatible tells callers whether the populated path can
 * find the card.
 */
package tv.accedo.via.render.item.navigation;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class HeroNavigationItem implements ItemRenderer {
    /**
     * Attribute key read for the button label; the button shows only when this value is non-empty
     * and the configuration enables hero CTAs.
     */
    private static final String CTA_BUTTON_TEXT = "callToActionText";
    private static final String TEMPLATE_ID = "hero-go-item-navigation";
    /**
     * Width and height pairs are passed together to setAspectRatio; landscape uses 5:2 on phones
     * and tablets alike, while portrait uses 16:10 on phones and 16:9 on tablets.
     */
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH = 5;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT = 2;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH = 5;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT = 2;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH = 16;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 10;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH = 16;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT = 9;

    @Override
    public boolean supports(String viewId) {
        // equalsIgnoreCase returns false for a null viewId, so only a non-null id such as
        // HERO-GO-ITEM-NAVIGATION matches.
        return getTemplateId().equalsIgnoreCase(viewId);
    }

    @Override
    public void renderFromEmptyView(Item source, ViewGroup parent) {
        FrameLayout playlistItemView;
        // Inflated with attachToRoot false so the parent still generates its layout params, then
        // attached explicitly before binding.
        playlistItemView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_hero, parent, false);
        // The card inside the inflated frame, not the frame itself, is what render sizes and
        // binds.
        AspectRatioCardView playlistCardView = (AspectRatioCardView) playlistItemView
                .findViewById(R.id.hero_navigation_item_root);
        parent.addView(playlistItemView);
        render(source, playlistCardView);
    }

    private void render(Item source, AspectRatioCardView playlistCardView) {
        Resources r = playlistCardView.getContext().getResources();
        // The ratio is reapplied on every render, so a recycled or repopulated card picks up the
        // current orientation.
        playlistCardView.setAspectRatio(getWidthRatio(r), getHeightRatio(r));
        bindData(source, playlistCardView);
    }

    /**
     * Any orientation other than portrait, including landscape and undefined, takes the landscape
     * branch; for example a portrait phone yields 16 here and 10 from getHeightRatio.
     */
    private float getWidthRatio(Resources r) {
        if (r.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (r.getBoolean(R.bool.isTablet)) {
                return CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH;
            } else {
                return CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH;
            }
        } else {
            if (r.getBoolean(R.bool.isTablet)) {
                return CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH;
            } else {
                return CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH;
            }
        }
    }

    /**
     * The branches mirror getWidthRatio exactly, so the two methods must change together or the
     * card gets a mismatched pair such as 16:2.
     */
    private float getHeightRatio(Resources r) {
        if (r.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (r.getBoolean(R.bool.isTablet)) {
                return CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT;
            } else {
                return CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT;
            }
        } else {
            if (r.getBoolean(R.bool.isTablet)) {
                return CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT;
            } else {
                return CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT;
            }
        }
    }

    @Override
    public void renderFromPopulatedView(Item source, ViewGroup parent) {
        // Relies on the parent already holding the hero root view, which is exactly what
        // isViewCompatible tests.
        AspectRatioCardView playlistCardView = (AspectRatioCardView) parent
                .findViewById(R.id.hero_navigation_item_root);
        render(source, playlistCardView);
    }

    @Override
    public boolean isViewCompatible(Item source, ViewGroup parent) {
        return parent.findViewById(R.id.hero_navigation_item_root) != null;
    }

    private void bindData(final Item item, final ViewGroup parent) {
        // parseBoolean yields true only for a case-insensitive "true", so a missing or other value
        // keeps the title; the cast expects the attribute to be a String.
        final boolean hideTitleFromThumbnail = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));
        final ImageView navigationBackground = (ImageView) parent.findViewById(R.id.navigation_bg);
        final TextView navigationTitle = (TextView) parent.findViewById(R.id.navigation_title);
        final View gradientBottom = parent.findViewById(R.id.gradient_bottom);
        Button ctaButton = (Button) parent.findViewById(R.id.navigation_cta_button);

        // These params belong to the title view itself, so the rule added below changes its layout
        // in place.
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) navigationTitle.getLayoutParams();

        if (!TextUtils.isEmpty((String) item.getAttributes().get(CTA_BUTTON_TEXT))
                && ConfigManager.getInstance().isCtaButtonVisibleHero()) {
            ctaButton.setVisibility(View.VISIBLE);
            ctaButton.setText((String)item.getAttributes().get(CTA_BUTTON_TEXT));
            ctaButton.setTextColor(ColorScheme.getHighlightColor());
            ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.standard_subheading_16sp));
            ctaButton.setTypeface(Fonts.getParagraphTypeface());
            // The SRC colour filter paints the drawable in the highlight foreground colour in
            // place of its own colours.
            Drawable buttonBackground = ResourcesCompat.getDrawable(parent.getContext().getResources(),
                    R.drawable.login_activity_button_background, null);
            buttonBackground.setColorFilter(ColorScheme.getHighlightForegroundColor(), PorterDuff.Mode.SRC);
            ctaButton.setBackground(buttonBackground);
            // Registers the item's navigation handling on the button itself, with the card passed
            // as the parent.
            ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(),
                    ctaButton.getContext(), ctaButton, item, parent, true);
            // With a button below it, the title is centred horizontally instead of being pinned to
            // the bottom.
            navigationTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            // On a recycled view, an earlier bind with a CTA may have left the button visible.
            // The CTA branch sets it back to VISIBLE; the bottom rule is the layout's default.
            ctaButton.setVisibility(View.GONE);
            layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // Title text, font and colour are applied on every bind, whichever CTA branch ran.
        navigationTitle.setText(item.getTitle());
        navigationTitle.setTypeface(Fonts.getHeadlineTypeface());
        navigationTitle.setTextColor(ColorScheme.getOverlayForegroundColor());

        // Runs before toggleTitleInThumbnail, which receives the same gradient view and so acts
        // after the title-based visibility set here.
        setNavigationItemGradientOverlay(item, parent);

        ItemUtils.toggleTitleInThumbnail(item, navigationTitle, gradientBottom, hideTitleFromThumbnail);
        // Both callbacks reapply the title toggle once loading settles, so the hide flag holds
        // whether or not the image arrives.
        ItemUtils.setHeroItemImage(navigationBackground, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e,
                                        Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets the image library carry on with its default failure
                // handling.
                ItemUtils.toggleTitleInThumbnail(item, navigationTitle, gradientBottom, hideTitleFromThumbnail);
                return false;
            }
            @Override
            public boolean onResourceReady(Bitmap resource, Object model,
                                           Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Once the image is ready, the item's own hide flag is applied. Returning
                // false leaves setting the bitmap to the image library.
                ItemUtils.toggleTitleInThumbnail(item, navigationTitle, gradientBottom, hideTitleFromThumbnail);
                return false;
            }
        });
    }

    /**
     * Hides the gradient when the title is null or empty; otherwise builds a top-to-bottom
     * gradient behind the title, from getGradientFromOverlay(0.0f) at the top to
     * getGradientFromOverlay(0.7f) at the bottom.
     */
    private void setNavigationItemGradientOverlay(Item item, ViewGroup parent) {
        View bottomGradientLayer = parent.findViewById(R.id.gradient_bottom);

        if (TextUtils.isEmpty(item.getTitle())) {
            bottomGradientLayer.setVisibility(View.GONE);
        } else {
            bottomGradientLayer.setVisibility(View.VISIBLE);
            GradientDrawable gd = (GradientDrawable)
                    ResourcesCompat.getDrawable(parent.getContext().getResources(),
                            R.drawable.video_item_gradient, null);
            // getDrawable may return null, in which case the gradient view is shown without a new
            // background.
            if (gd != null) {
                gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                gd.setColors(new int[] {ColorScheme.getGradientFromOverlay(0.0f),
                        ColorScheme.getGradientFromOverlay(0.7f)});
                bottomGradientLayer.setBackground(gd);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Same layout as renderFromEmptyView, but left unattached because the RecyclerView adds
        // holder views itself.
        View playlistItemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_navigation_hero, parent, false);
        PlaylistViewHolder playlistViewHolder = new PlaylistViewHolder(playlistItemView);
        return playlistViewHolder;
    }

    private String getTemplateId() {
            return TEMPLATE_ID;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final Item item) {
        // Holders from other renderers are ignored without binding anything.
        if (!(holder instanceof PlaylistViewHolder)) {
            return;
        }

        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
        // Reuses the populated path; itemView is the inflated frame, whose findViewById reaches
        // the card inside it.
        renderFromPopulatedView(item, (ViewGroup) playlistViewHolder.itemView);

    }

    /**
     * Caches the card lookup once per inflated view.
     */
    private static class PlaylistViewHolder extends RecyclerView.ViewHolder {

        final AspectRatioCardView cardView;

        PlaylistViewHolder(View itemView) {
            super(itemView);
            cardView = (AspectRatioCardView) itemView.findViewById(R.id.hero_navigation_item_root);
        }

        public AspectRatioCardView getCardView() {
            return cardView;
        }
    }
}
