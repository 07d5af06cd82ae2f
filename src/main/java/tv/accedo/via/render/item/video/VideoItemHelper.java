/*
 * Does the shared work for the card-style video renderers. It places an AspectRatioCardView in a
 * parent, either by inflating a new layout or by finding one already there, then sets its ratio,
 * decorations, title and thumbnail. Both public render paths end in render, which picks big or
 * small decorations and title margins from the HIGHLIGHTED_ITEM attribute. render then calls
 * bindVideoData to style the title and start the image load. The title's visibility is set before
 * the load and set again by the image callback, so its final state depends on whether the image
 * arrived.
 */
package tv.accedo.via.render.item.video;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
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
import tv.accedo.via.render.item.decorator.SmallItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class VideoItemHelper {

    /**
     * resRootID is a layout resource and viewID the card's id inside it. Returns without drawing
     * when parent or its context is null. The layout is inflated unattached and then added
     * explicitly, so the card is already in the parent when render styles it.
     */
    public void renderFromEmptyView(final Item item, final ViewGroup parent, int resRootID, int viewID, float aspectRatioWidth, float aspectRatioHeight) {

        if (parent == null) {
            return;
        }

        if (parent.getContext() == null) {
            return;
        }
        FrameLayout view = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(resRootID, parent, false);
        AspectRatioCardView cardView = view.findViewById(viewID);
        parent.addView(view);

        render(cardView,item,aspectRatioWidth,aspectRatioHeight);
    }


    /**
     * Expects parent to already hold a card with cardViewId, as isCompatible reports; only a null
     * parent is checked here.
     */
    public void renderFromPopulatedView(final Item item, final ViewGroup parent, int cardViewId, float aspectRatioWidth, float aspectRatioHeight) {
        if(parent == null){
            return;
        }

        AspectRatioCardView cardView = parent.findViewById(cardViewId);
        render(cardView,item,aspectRatioWidth,aspectRatioHeight);
    }

    private void render(AspectRatioCardView cardView,Item item, float aspectRatioWidth, float aspectRatioHeight){
        cardView.setAspectRatio(aspectRatioWidth,aspectRatioHeight);
        ImageView thumbnailImage = cardView.findViewById(R.id.video_item_image);
        // Clears the previous bitmap, so a reused card does not show the earlier item's image
        // while the new one loads.
        thumbnailImage.setImageBitmap(null);
        TextView videoTitle = cardView.findViewById(R.id.video_item_title);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoTitle.getLayoutParams();

        // Only the presence of the key counts, not its value. Highlighted items get the big
        // decorator and title margins of 15, 16 and 16 dp (left, right, bottom); others get the
        // small decorator and 7, 8 and 7 dp. The top margin is zero in both cases.
        if (item.getAttributes().containsKey("HIGHLIGHTED_ITEM")) {
            BigItemDecorator bigItemDecorator = new BigItemDecorator();
            bigItemDecorator.decorateItem(cardView.getContext(), cardView, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));
            params.setMargins(cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp),
                    0,
                    cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
                    cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));
        } else {
            SmallItemDecorator smallItemDecorator = new SmallItemDecorator();
            smallItemDecorator.decorateItem(cardView.getContext(), cardView, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));
            params.setMargins(cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp),
                    0,
                    cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp),
                    cardView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp));
        }
        videoTitle.setLayoutParams(params);
        bindVideoData(item, cardView,thumbnailImage, videoTitle);
    }

    private void bindVideoData(final Item item, final AspectRatioCardView cardView, final ImageView resultImage, final TextView video_title) {
        // parseBoolean is true only for "true" in any letter case. A missing attribute gives null,
        // which parses as false, so the title shows by default.
        boolean hideTitle = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));
        final View gradientBottom = cardView.findViewById(R.id.gradient_bottom);
        video_title.setText(item.getTitle());
        video_title.setTypeface(Fonts.getHeadlineTypeface());
        video_title.setTextColor(ColorScheme.getOverlayForegroundColor());
        // getDimension returns pixels, hence COMPLEX_UNIT_PX. Highlighted titles get the larger
        // size and up to two lines; others get one line.
        if (item.getAttributes().containsKey("HIGHLIGHTED_ITEM")) {
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, video_title.getContext().getResources().getDimension(R.dimen.standard_headline_1_20sp));
            video_title.setMaxLines(2);
        } else {
            video_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, video_title.getContext().getResources().getDimension(R.dimen.standard_title_1_18sp));
            video_title.setMaxLines(1);
        }
        setVideoItemGradientOverlay(cardView);
        final boolean hideTitleFromThumbnail = hideTitle;
        // This first pass uses the attribute before any image exists; both image callbacks set the
        // title again.
        ItemUtils.toggleTitleInThumbnail(item, video_title, gradientBottom, hideTitleFromThumbnail);

        ItemUtils.setDefaultItemImage(resultImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                // When the image fails, the title is forced visible, so the card is not left with
                // neither picture nor title.
                ItemUtils.toggleTitleInThumbnail(item, video_title, gradientBottom,false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Glide does not set the bitmap itself here. The background is cleared and the
                // attribute's title choice is restored, in case an earlier failure on this card
                // had forced the title on.
                ItemUtils.setScaledBitmap(resource, resultImage);
                resultImage.setBackground(null);
                ItemUtils.toggleTitleInThumbnail(item, video_title, gradientBottom, hideTitleFromThumbnail);
                return true;
            }
        });

    }

    /**
     * Gives the gradient_bottom view a top-to-bottom gradient between
     * ColorScheme.getGradientFromOverlay(0.0f) and ColorScheme.getGradientFromOverlay(0.7f). It is
     * package-private so the renderers' holders in this package can call it too.
     */
    void setVideoItemGradientOverlay(ViewGroup parent) {
        View gradientBottom = parent.findViewById(R.id.gradient_bottom);
        GradientDrawable grad = (GradientDrawable) ResourcesCompat.getDrawable(parent.getContext().getResources(), R.drawable.video_item_gradient, null);
        grad.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        int[] gradientOverlay = {
                ColorScheme.getGradientFromOverlay(0.0f), ColorScheme.getGradientFromOverlay(0.7f)
        };
        grad.setColors(gradientOverlay);

        gradientBottom.setBackground(grad);
    }


    /**
     * True when parent already contains the card, meaning renderFromPopulatedView can reuse it
     * instead of inflating again.
     */
    public boolean isCompatible(ViewGroup parent, int cardViewId) {
        return (AspectRatioCardView) parent.findViewById(cardViewId)!=null;
    }

}
