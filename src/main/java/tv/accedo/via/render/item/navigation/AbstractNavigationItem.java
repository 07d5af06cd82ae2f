/*
 * Base renderer for navigation cards: a subclass supplies the template id and the aspect ratio,
 * and this class inflates or reuses the navigation page item layout, sizes the card and binds a
 * title, a gradient and a background image. The title's margins and text size depend only on
 * whether the item's attributes contain a highlight key. Title visibility is set before the image
 * request and again in its callbacks, so a failed load always leaves the title visible.
 */
package tv.accedo.via.render.item.navigation;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.view.AspectRatioCardView;

abstract public class AbstractNavigationItem implements ItemRenderer {
    @Override
    public boolean supports(String templateId) {
        // The id comes from the subclass and is matched ignoring case; a null argument gives
        // false.
        return getTemplateId().equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.navigation_page_item, container, false);
        AspectRatioCardView cardView = (AspectRatioCardView) rootView.findViewById(R.id.navigation_page_item_root);
        container.addView(rootView);
        render(item, cardView);
    }

    private void render(Item item, AspectRatioCardView container) {
        // Both values come from the subclass on every bind.
        container.setAspectRatio(getAspectRatioWidth(),getAspectRatioHeight());
        bindData(item, container);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        AspectRatioCardView populatedView = (AspectRatioCardView) container.findViewById(R.id.navigation_page_item_root);
        render(item, populatedView);
    }

    private void bindData(final Item item, AspectRatioCardView container) {
        final boolean hideTitleFromThumbnail = Boolean.parseBoolean((String)item.getAttributes().get("hideTitleFromThumbnail"));
        final ImageView navigationBackgroundImage = container.findViewById(R.id.navigation_bg);
        final TextView navigationTitle = container.findViewById(R.id.navigation_title);
        final View gradientOverlay = container.findViewById(R.id.gradient_bottom);
        // The title must sit in a RelativeLayout for this cast to succeed; the params are changed
        // in place and then set back on the title.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationTitle.getLayoutParams();

        //title
        navigationTitle.setText(item.getTitle());
        navigationTitle.setTypeface(Fonts.getHeadlineTypeface());
        navigationTitle.setTextColor(ColorScheme.getOverlayForegroundColor());

        // Only the presence of the key matters, not its value. Highlighted items get the wider
        // margins and the headline text size; other items get the smaller margins and the title
        // text size.
        if (item.getAttributes().containsKey("HIGHLIGHTED_ITEM")) {
            params.setMargins(navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp), 0,
                navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
                    navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));

            navigationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, navigationTitle.getContext().getResources().getDimension(R.dimen.standard_headline_1_20sp));

        } else {
            params.setMargins(navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp), 0,
                navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp),
                    navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp));

            navigationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, navigationTitle.getContext().getResources().getDimension(R.dimen.standard_title_1_18sp));
        }
        // Setting the params again makes the view lay out with the new margins.
        navigationTitle.setLayoutParams(params);

        setNavigationItemGradientOverlay(item,container);

        // Applied before the image arrives; the callbacks below apply it again once the load
        // settles.
        ItemUtils.toggleTitleInThumbnail(item,navigationTitle,gradientOverlay, hideTitleFromThumbnail);

        ItemUtils.setDefaultItemImage(navigationBackgroundImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                //Do not hide the title if image loading fails
                ItemUtils.toggleTitleInThumbnail(item,navigationTitle,gradientOverlay, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                // On success the renderer sets the scaled bitmap itself and clears any background
                // placeholder.
                ItemUtils.setScaledBitmap(bitmap, navigationBackgroundImage);
                navigationBackgroundImage.setBackground(null);
                ItemUtils.toggleTitleInThumbnail(item,navigationTitle,gradientOverlay, hideTitleFromThumbnail);
                // Returning true tells Glide the resource was handled, so Glide does not also set
                // it on the target.
                return true;
            }
        });
    }

    private void setNavigationItemGradientOverlay(Item item,ViewGroup container) {
        View gradientOverlay = container.findViewById(R.id.gradient_bottom);
        // A null or empty title hides the gradient; otherwise a top-to-bottom gradient from 0.0f
        // to 0.7f of the overlay colour is shown.
        if (TextUtils.isEmpty(item.getTitle())) {
            gradientOverlay.setVisibility(View.GONE);
        } else {
            gradientOverlay.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(container.getContext().getResources(), R.drawable.video_item_gradient, null);
            if (drawable != null) {
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                drawable.setColors(new int[] {ColorScheme.getGradientFromOverlay(0.0f), ColorScheme.getGradientFromOverlay(0.7f)});
                gradientOverlay.setBackground(drawable);
            }
        }
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup container) {
        // Compatible exactly when the navigation card root is found in the container.
        return (AspectRatioCardView) container.findViewById(R.id.navigation_page_item_root) != null;
    }

    /**
     * Width half of the ratio passed to setAspectRatio; together with getAspectRatioHeight it
     * fixes the card's shape.
     */
    public abstract float getAspectRatioWidth();

    public abstract float getAspectRatioHeight();

    public abstract String getTemplateId();
}
