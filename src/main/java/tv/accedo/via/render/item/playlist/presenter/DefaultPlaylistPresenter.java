/*
 * Fills a default playlist tile from an Item, with two size variants chosen by whether the item's
 * attributes contain the HIGHLIGHTED_ITEM key. renderFromEmptyView inflates and attaches a layout,
 * renderFromPopulatedView reuses a card already in the parent, and both call render, which sets
 * the aspect ratio and then binds the title, gradient, decorator and image. Unlike the carousel
 * and hero presenters, it shows no description. On a successful load it draws a scaled bitmap
 * itself instead of letting Glide set the image.
 */
package tv.accedo.via.render.item.playlist.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.decorator.SmallItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class DefaultPlaylistPresenter {

    /**
     * Inflates without attaching so the parent's layout params apply, then adds the FrameLayout
     * root itself; the card id must resolve inside the inflated layout.
     */
    public void renderFromEmptyView(Item item, ViewGroup parent, int defaultLayoutId, int defaultLayoutClipCardId, float width, float height) {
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

    /**
     * The card is looked up in the existing view tree and rebound to the new item; a missing card
     * gives render a null view, so callers check isCompatible first.
     */
    public void renderFromPopulatedView(Item item, ViewGroup parent, int defaultLayoutClipCardId, float width, float height) {
        AspectRatioCardView view = (AspectRatioCardView) parent.
                findViewById(defaultLayoutClipCardId);
        render(item, width, height, view);
    }

    private void bindClipData(final Item item, AspectRatioCardView parent) {
        boolean hideTitleFromThumbnail = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));
        final ImageView clipImage = parent.findViewById(R.id.playlist_image);
        final TextView clipTitle = parent.findViewById(R.id.playlist_title);
        final View gradientBottom = parent.findViewById(R.id.gradient_bottom);
        // The cast requires the title to sit inside a RelativeLayout; the params object is changed
        // below and applied back through setLayoutParams.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) clipTitle.getLayoutParams();
        clipTitle.setText(item.getTitle());
        clipTitle.setTypeface(Fonts.getHeadlineTypeface());
        clipTitle.setTextColor(ColorScheme.getOverlayForegroundColor());

        setClipItemGradientOverlay(parent);

        // Only key presence counts, so a HIGHLIGHTED_ITEM entry with any value, even null, selects
        // the larger variant: left margin standard_spacing_15dp, right standard_spacing_10dp,
        // bottom standard_spacing_16dp, the standard_headline_1_20sp text size and the big
        // decorator.
        if (item.getAttributes().containsKey("HIGHLIGHTED_ITEM")) {
            params2.setMargins(clipTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp), 0,
                    clipTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_10dp),
                    clipTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));
            clipTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, clipTitle.getContext().getResources().getDimension(R.dimen.standard_headline_1_20sp));
            new BigItemDecorator().decorateItem(parent.getContext(), parent, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));
        } else {
            // Regular tiles take left and bottom margins from standard_spacing_7dp, the right
            // margin from standard_spacing_10dp, the standard_title_1_18sp size and the small
            // decorator; the top margin is 0 in both variants.
            params2.setMargins(clipTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp), 0,
                    clipTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_10dp),
                    clipTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp));
            clipTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, clipTitle.getContext().getResources().getDimension(R.dimen.standard_title_1_18sp));
            new SmallItemDecorator().decorateItem(parent.getContext(), parent, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));
        }
        // Reassigning the params makes the view request a new layout; changing the margins on the
        // object alone does not.
        clipTitle.setLayoutParams(params2);
        // Uses the overload without a description view, since this layout binds none.
        ItemUtils.toggleTitleInThumbnail(item, clipTitle, gradientBottom, hideTitleFromThumbnail);

        ItemUtils.setDefaultItemImage(clipImage, item, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the title is shown even when the item asks to hide it;
                        // returning false leaves failure handling to Glide.
                        ItemUtils.toggleTitleInThumbnail(item, clipTitle, gradientBottom, false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The scaled bitmap is applied here, so Glide must not set the resource itself
                        ItemUtils.setScaledBitmap(resource, clipImage);
                        // The background is cleared only after a successful load, so on failure
                        // the view keeps whatever background it already had.
                        clipImage.setBackground(null);
                        ItemUtils.toggleTitleInThumbnail(item, clipTitle, gradientBottom, hideTitleFromThumbnail);
                        return true;
                    }
                }
        );
    }

    /**
     * Loads the gradient drawable and recolours it top to bottom, from getGradientFromOverlay(0f)
     * to getGradientFromOverlay(0.7f); the null check skips recolouring if the resource cannot be
     * resolved.
     */
    private void setClipItemGradientOverlay(ViewGroup parent) {
        View mGradientBottom = parent.findViewById(R.id.gradient_bottom);
        GradientDrawable mTitleGradientDrawable = (GradientDrawable) ResourcesCompat.getDrawable(parent
                .getContext().getResources(), R.drawable.video_item_gradient, null);
        if (mTitleGradientDrawable != null) {
            mTitleGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            mTitleGradientDrawable.setColors(new int[]{ColorScheme.getGradientFromOverlay(0f), ColorScheme.getGradientFromOverlay(0.7f)});
            mGradientBottom.setBackground(mTitleGradientDrawable);
        }
    }

    /**
     * True when the card id resolves inside parent, which is what renderFromPopulatedView needs; a
     * view of another class under that id makes the cast throw.
     */
    public boolean isCompatible(ViewGroup parent, int defaultLayoutClipCardId) {
        AspectRatioCardView view = (AspectRatioCardView) parent.
                findViewById(defaultLayoutClipCardId);
        return view != null;
    }
}
