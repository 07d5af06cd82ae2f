/*
 * Fills a carousel playlist card from an Item. It sizes the AspectRatioCardView, writes the title
 * and an optional description, paints the bottom gradient, loads the carousel image through Glide
 * and applies the big-item decorator. Callers use one of two entry points: one inflates a fresh
 * layout into the parent, the other reuses a card already inside it, and isCompatible tells them
 * whether reuse will find a card. Both paths meet in render, which sets the aspect ratio before
 * any data is bound. Title visibility is set once right away and again from the image listener, so
 * the final state depends on how the load ends.
 */
package tv.accedo.via.render.item.playlist.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class CarouselPlaylistPresenter {

    public void renderFromEmptyView(Item item, ViewGroup parent, int defaultLayoutId, int
            defaultLayoutClipCardId, float width, float height) {
        // Inflated with attachToRoot false so the parent's layout params apply to the root without
        // attaching it; the root must be a FrameLayout or the cast throws, and it is added to the
        // parent explicitly below.
        FrameLayout placeholder = (FrameLayout) LayoutInflater.from(parent
                .getContext()).inflate(defaultLayoutId, parent, false);
        AspectRatioCardView view = (AspectRatioCardView) placeholder.
                findViewById(defaultLayoutClipCardId);
        parent.addView(placeholder);
        render(item, width, height, view);
    }

    private void render(final Item item, float width, float height, AspectRatioCardView
            cardView) {
        cardView.setAspectRatio(width, height);
        bindClipData(item, cardView);
    }

    /**
     * Reuse path: the card with the given id must already sit inside parent, as isCompatible
     * checks, otherwise render receives null.
     */
    public void renderFromPopulatedView(Item item, ViewGroup parent, int defaultLayoutClipCardId,
                                        float width, float height) {
        AspectRatioCardView view = (AspectRatioCardView) parent.
                findViewById(defaultLayoutClipCardId);
        render(item, width, height, view);
    }


    private void bindClipData(final Item item, ViewGroup parent) {
        String description = (String) item.getAttributes().get("description");
        // Boolean.parseBoolean yields true only for the text "true", ignoring case, so a missing
        // or null attribute keeps the title shown.
        boolean hideTitleFromThumbnail = Boolean.parseBoolean((String) item.getAttributes().get
                ("hideTitleFromThumbnail"));
        final ImageView clipImage = parent.findViewById(R.id.playlist_image);
        final TextView clipTitle = parent.findViewById(R.id.playlist_title);
        final TextView clipDesc = parent.findViewById(R.id.playlist_description);
        final View gradientBottom = parent.findViewById(R.id.gradient_bottom);
        clipTitle.setText(item.getTitle());

        clipTitle.setTypeface(Fonts.getHeadlineTypeface());
        clipTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        clipTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, clipTitle.getContext().getResources()
                .getDimension(R.dimen.standard_headline_1_24sp));

        setDescription(clipDesc, description);
        setClipItemGradientOverlay(parent);
        // Applied at once so the card is laid out correctly before the asynchronous image load
        // finishes.
        ItemUtils.toggleTitleInThumbnail(item, clipTitle, clipDesc,
                gradientBottom, hideTitleFromThumbnail);
        ItemUtils.setCarouselItemImage(clipImage, item, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the title is forced visible regardless of the flag, so a card
                        // without an image still shows its text; returning false leaves the rest
                        // of failure handling to Glide.
                        ItemUtils.toggleTitleInThumbnail(item, clipTitle, clipDesc, gradientBottom, false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Reapplies the item's flag once the image has arrived; returning false
                        // lets Glide set the bitmap into the view itself.
                        ItemUtils.toggleTitleInThumbnail(item, clipTitle, clipDesc, gradientBottom,
                                hideTitleFromThumbnail);
                        return false;
                    }
                }
        );
        new BigItemDecorator().decorateItem(parent.getContext(), parent, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));
    }

    private void setDescription(TextView clipDesc, String description) {
        // Null and empty descriptions both collapse the view: GONE plus setHeight(0), which pins
        // both the minimum and maximum height to 0 pixels.
        if (TextUtils.isEmpty(description)) {
            clipDesc.setVisibility(View.GONE);
            clipDesc.setHeight(0);
        } else {
            clipDesc.setVisibility(View.VISIBLE);
            // getMaxHeight reads 0 only while a 0-pixel cap is active, as on a reused view
            // collapsed by the branch above; setMaxLines(2) replaces that cap with a two-line
            // limit, and any other existing limit is kept.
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
            // Top colour comes from getGradientFromOverlay(0f) and bottom from
            // getGradientFromOverlay(0.7f); if the drawable cannot be resolved, the gradient view
            // keeps its previous background.
            mTitleGradientDrawable.setColors(new int[]{
                    ColorScheme.getGradientFromOverlay(0f),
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
