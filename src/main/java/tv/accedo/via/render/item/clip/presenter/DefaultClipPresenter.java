/*
 * Binds one Item into a default card, with two size variants chosen by whether the item's
 * attributes contain the HIGHLIGHTED_ITEM key. Rendering either inflates a new layout into the
 * parent or reuses a card already in it; both paths set the aspect ratio first and then bind.
 * Binding picks the title margins, text size and icon decorator for the variant, sets the title
 * and gradient, and starts the image load. Unlike the carousel and hero presenters, this one binds
 * no description, and its listener places the loaded bitmap itself through
 * ItemUtils.setScaledBitmap.
 */
package tv.accedo.via.render.item.clip.presenter;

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

/**
 * Default item presenter
 * TODO: Move anything from here to items/utils which is common across all types of item presenters
 */
public class DefaultClipPresenter {

    /**
     * Inflates without attaching so the parent supplies layout params, then adds the view. The
     * root must be a FrameLayout holding a view with clipCardViewId.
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
     * Binds into a card already under parent, overwriting what an earlier item left there,
     * including the margins and text size chosen below.
     */
    public void renderFromPopulatedView(Item item, ViewGroup parent, int clipCardViewId, final float width, final float height) {
        AspectRatioCardView cardView = (AspectRatioCardView) parent.findViewById(clipCardViewId);
        render(item, width, height, cardView);
    }


    private void bindClipData(final Item item, final AspectRatioCardView view) {

        // A missing value, or any value other than "true" ignoring case, parses to false.
        boolean hideTitleFromThumbnail = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));

        final ImageView image = view.findViewById(R.id.clip_image);
        final TextView title = view.findViewById(R.id.clip_title);
        final View gradientBottom = view.findViewById(R.id.gradient_bottom);


        // The cast assumes the title sits in a RelativeLayout. The same params object is changed
        // in either branch and set back on the view afterwards.
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        title.setTypeface(Fonts.getHeadlineTypeface());
        title.setTextColor(ColorScheme.getOverlayForegroundColor());

        // Only the key's presence counts. Its value is never read, so even a value of false
        // selects the large variant.
        if (item.getAttributes().containsKey("HIGHLIGHTED_ITEM")) {

            // setMargins takes left, top, right, bottom: here 15dp, 0, 16dp and 16dp in pixels, a
            // wider inset than the regular card's 7dp, 0, 8dp and 7dp.
            titleLayoutParams.setMargins((int) title.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp)
                    , 0
                    , (int) title.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp)
                    , (int) title.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp)
            );

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getContext().getResources().getDimension(R.dimen.standard_headline_1_20sp));

            // Large cards get BigItemDecorator and regular ones SmallItemDecorator. The
            // not-entitled flag is computed the same way in both branches.
            BigItemDecorator iconLayout = new BigItemDecorator();
            boolean showPremiumIcon = PremiumIconUtil.shouldShowNotEntitledIcon(item);
            iconLayout.decorateItem(view.getContext(), view, item, showPremiumIcon);

        } else {

            titleLayoutParams.setMargins((int) title.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp)
                    , 0
                    , (int) title.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp)
                    , (int) title.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp)
            );
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getContext().getResources().getDimension(R.dimen.standard_title_1_18sp));

            SmallItemDecorator iconLayout = new SmallItemDecorator();
            boolean showPremiumIcon = PremiumIconUtil.shouldShowNotEntitledIcon(item);
            iconLayout.decorateItem(view.getContext(), view, item, showPremiumIcon);

        }

        // Reassigning the params makes the view request a layout, so the margin change also takes
        // effect on a reused card.
        title.setLayoutParams(titleLayoutParams);

        final String clipTitle = (String) item.getTitle();

        title.setText(clipTitle);

        setClipItemGradientOverlay(view);
        // This toggle overload takes no description view. It applies the flag now, and the
        // listener applies it again when the load finishes.
        ItemUtils.toggleTitleInThumbnail(item, title, gradientBottom, hideTitleFromThumbnail);

        ItemUtils.setDefaultItemImage(image, item, new RequestListener<Bitmap>() {
            // On failure the toggle runs with false in place of the flag. Returning false leaves
            // the rest of the failure handling to Glide.
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                ItemUtils.toggleTitleInThumbnail(item, title, gradientBottom, false);
                return false;
            }

            // Returning true tells Glide the resource was handled, so Glide does not set the
            // bitmap. The listener places it with setScaledBitmap and clears the image background
            // itself.
            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                ItemUtils.setScaledBitmap(bitmap, image);
                image.setBackground(null);
                ItemUtils.toggleTitleInThumbnail(item, title, gradientBottom, hideTitleFromThumbnail);
                return true;
            }
        });
    }

    /**
     * Creates a fresh gradient drawable on each bind, colored top to bottom from
     * getGradientFromOverlay(0) to getGradientFromOverlay(0.7f). Nothing is set if the drawable is
     * null.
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
     * The ternary is the same as cardView != null. The cast throws if the id belongs to a view of
     * another type.
     */
    public boolean isCompatible(ViewGroup parent, int clipCardViewId) {
        AspectRatioCardView cardView = (AspectRatioCardView) parent.findViewById(clipCardViewId);
        return cardView != null ? true : false;
    }
}
