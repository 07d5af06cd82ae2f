/*
 * Renders a text-only carousel tile for the template id "carousel-go-item-text", matched in any
 * letter case. renderFromEmptyView inflates highlight_text_item into the parent, and
 * renderFromPopulatedView reuses a view that isViewCompatible accepted. Both paths go through
 * render, which fixes a 16:9 aspect ratio on the card and calls bindData. bindData styles the
 * title from the color scheme and fonts, installs the bottom gradient and starts the carousel
 * image load. It then runs BigItemDecorator and finally applies the title margins.
 */
package tv.accedo.via.render.item.text;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * Simple text item.
 */
public class CarouselTextItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "carousel-go-item-text";

    @Override
    public boolean supports(String templateId) {
        // equalsIgnoreCase returns false for null, so a missing template id is never supported.
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup parentView) {
        // Inflating against the parent with attachToRoot false gives the wrapper the parent's
        // layout params; the wrapper is then added explicitly.
        final FrameLayout wrapperLayout = (FrameLayout) LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.highlight_text_item, parentView, false);
        final AspectRatioCardView cardView = wrapperLayout.findViewById(R.id.highlight_text_item_root);
        parentView.addView(wrapperLayout);
        render(item, 16f, 9f, cardView);

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parentView) {
        return null;
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup parentView) {
        // Assumes isViewCompatible returned true for this view; a view without the card root
        // yields null here, and setAspectRatio then fails.
        render(item, 16f, 9f, (AspectRatioCardView) parentView.findViewById(R.id.highlight_text_item_root));
    }

    public void render(Item item, float widthRatio, float heightRatio, AspectRatioCardView cardView) {
        // The ratio is set before any data is bound; both render paths in this class pass 16f and
        // 9f.
        cardView.setAspectRatio(widthRatio, heightRatio);
        bindData(item, cardView);
    }

    private void bindData(final Item item, final ViewGroup cardView) {
        String hideTitleFromThumbnailValue = item.getAttributes().get("hideTitleFromThumbnail");
        // parseBoolean is true only for "true" in any case, so a missing attribute (null) or a
        // value such as "yes" gives false.
        final boolean hideTitleFromThumbnail = Boolean.parseBoolean(hideTitleFromThumbnailValue);
        final TextView textTitle = cardView.findViewById(R.id.highlight_text_title);
        // This same LayoutParams object is changed at the end of bindData and then set back on the
        // title.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textTitle.getLayoutParams();
        final View overlay = cardView.findViewById(R.id.highlight_text_overlay);
        final ImageView backgroundImage = cardView.findViewById(R.id.highlight_text_noimage_background);
        final View gradientBottom = cardView.findViewById(R.id.gradient_bottom);

        textTitle.setText(item.getAttributes().get("title"));
        textTitle.setTypeface(Fonts.getHeadlineTypeface());
        textTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        // COMPLEX_UNIT_PX is used because getDimension already converts the sp resource to pixels;
        // passing sp would scale it a second time.
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitle.getContext().getResources().getDimension(R.dimen.standard_headline_1_24sp));
        textTitle.setMaxLines(2);
        overlay.setBackgroundColor(ColorScheme.getArticleForegroundColor());

        setTextItemGradientOverlay(cardView);
        // Applies the item's flag at once, so the title state is set before the image request
        // finishes.
        ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, hideTitleFromThumbnail);
        ItemUtils.setCarouselItemImage(backgroundImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                // On a failed load the flag is forced to false instead of the item's value;
                // returning false leaves Glide's own error handling in place.
                ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // On success the item's own flag is applied again, replacing a forced false from a
                // failed load; returning false lets Glide still put the bitmap on its target.
                ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, hideTitleFromThumbnail );
                return false;
            }
        });
        new BigItemDecorator().decorateItem(cardView.getContext(), cardView, item, false);

        // setMargins takes left, top, right, bottom: here 15dp, 0, 16dp, 16dp, each as whole
        // pixels. setLayoutParams afterwards makes the title lay out with them.
        layoutParams.setMargins(cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp),
                0,
                cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
                cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));
        textTitle.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup previousView) {
        // Only the presence of the card root id is checked, not the item, so any view built from
        // highlight_text_item qualifies.
        return previousView.findViewById(R.id.highlight_text_item_root) != null;
    }


    /**
     * Builds the bottom gradient from video_item_gradient, running top to bottom from the overlay
     * color for 0.0f to the one for 0.7f, and sets it as the gradient_bottom background.
     */
    public void setTextItemGradientOverlay(ViewGroup parentView) {
        final View gradientView = parentView.findViewById(R.id.gradient_bottom);
        final GradientDrawable dr = (GradientDrawable) ResourcesCompat.getDrawable(parentView.getContext().getResources(), R.drawable.video_item_gradient, null);
        dr.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        dr.setColors(new int[] { ColorScheme.getGradientFromOverlay(0.0f), ColorScheme.getGradientFromOverlay(0.7f) });
        gradientView.setBackground(dr);
    }
}
