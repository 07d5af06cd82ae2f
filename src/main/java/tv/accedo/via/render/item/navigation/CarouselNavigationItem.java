/*
 * Renders a carousel navigation card with the same layout as AbstractNavigationItem, but with a
 * fixed 16:9 ratio, a larger title limited to two lines and the same margins for every item. The
 * empty-view and populated-view paths both go through render and then bindData. Title visibility
 * is set before the image request and again in its callbacks, so a failed load always leaves the
 * title visible.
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
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class CarouselNavigationItem implements ItemRenderer {
    private static final String TEMPLATE_ID = "carousel-go-item-navigation";

    @Override
    public boolean supports(String templateId) {
        // Matches this renderer's own id, ignoring case; a null id gives false.
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.navigation_page_item, container, false);
        AspectRatioCardView cardView = (AspectRatioCardView) rootView.findViewById(R.id.navigation_page_item_root);
        container.addView(rootView);
        // The root is attached before binding, as in the populated path, which finds the same card
        // root by id.
        render(item,cardView);
    }

    private void render(Item item, AspectRatioCardView container) {
        // The ratio is fixed, so orientation and device type do not change the card's shape.
        container.setAspectRatio(16,9);
        bindData(item, container);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup container) {
        AspectRatioCardView populatedView = (AspectRatioCardView) container.findViewById(R.id.navigation_page_item_root);
        render(item,populatedView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item item) {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    private void bindData(final Item item, ViewGroup container) {
        final boolean hideTitleFromThumbnail = Boolean.parseBoolean((String)item.getAttributes().get("hideTitleFromThumbnail"));
        final ImageView navigationBackgroundImage = container.findViewById(R.id.navigation_bg);
        final TextView navigationTitle = container.findViewById(R.id.navigation_title);
        // The title must sit in a RelativeLayout for this cast; the margins are changed and
        // applied only at the end of bindData.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationTitle.getLayoutParams();
        final View gradientOverlay = container.findViewById(R.id.gradient_bottom);

//title
        navigationTitle.setText(item.getTitle());
        navigationTitle.setTypeface(Fonts.getHeadlineTypeface());
        navigationTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        navigationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, navigationTitle.getContext().getResources().getDimension(R.dimen.standard_headline_1_24sp));
        // Titles longer than two lines are cut off at the second line.
        navigationTitle.setMaxLines(2);

        setNavigationItemGradientOverlay(item,container);

        // Applied before the image arrives; the callbacks below apply it again once the load
        // settles.
        ItemUtils.toggleTitleInThumbnail(item,navigationTitle,gradientOverlay, hideTitleFromThumbnail);

        ItemUtils.setCarouselItemImage(navigationBackgroundImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                //Do not hide the title if image loading fails
                ItemUtils.toggleTitleInThumbnail(item,navigationTitle,gradientOverlay, false);
                // Returning false lets Glide continue its normal failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                ItemUtils.toggleTitleInThumbnail(item,navigationTitle,gradientOverlay, hideTitleFromThumbnail);
                // Returning false lets Glide place the bitmap into the image view itself, unlike
                // the base navigation renderer, which sets a scaled bitmap by hand.
                return false;
            }
        });
        // Every carousel item gets the same margins, with no highlighted case.
        params.setMargins(navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp), 0,
                navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
                navigationTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));

        navigationTitle.setLayoutParams(params);
    }

    private void setNavigationItemGradientOverlay(Item item,ViewGroup container) {
        View gradientOverlay = container.findViewById(R.id.gradient_bottom);
        // A null or empty title hides the gradient; otherwise a top-to-bottom gradient from 0.0f
        // to 0.7f of the overlay colour is applied, if the drawable is found.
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
}
