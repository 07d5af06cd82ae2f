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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.decorator.SmallItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * Helper to display text item.
 */
public class TextItemHelper {

    /**
     * Inflate the text item layout, attach it to the parent and render the item into it.
     *
     * @param item             Text item object.
     * @param parent           ViewGroup which this item will be attached to.
     * @param widthRatio       Container width in ratio.
     * @param heightRatio      Container height in ratio.
     */
    public void renderFromEmptyView(final Item item, ViewGroup parent, float widthRatio, float heightRatio) {
        // Inflated with attachToRoot false so the layout params come from the parent, but the view
        // is not attached until addView below; the explicit addView is what puts it on screen.
        FrameLayout containerView = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.highlight_text_item, parent, false);
        AspectRatioCardView videoItem = containerView.findViewById(R.id.highlight_text_item_root);
        parent.addView(containerView);

        // The card is looked up in the inflated layout before rendering, so rendering works on the
        // new view and not on any earlier child of the parent.
        render(item, widthRatio, heightRatio, videoItem);
    }

    /**
     * Render the text item view that has, been created with the template attached to Container view Type.
     *
     * @param item             Text item object.
     * @param parent           ViewGroup which this item will be attached to.
     * @param widthRatio       Container width in ratio.
     * @param heightRatio      Container height in ratio.
     */
    public void renderFromPopulatedView(Item item, ViewGroup parent, float widthRatio, float heightRatio) {
        // Assumes the parent already holds a view inflated from the text item layout; without it
        // this lookup is null and render fails. isCompatible performs the same check.
        AspectRatioCardView videoItem = parent.findViewById(R.id.highlight_text_item_root);

        render(item, widthRatio, heightRatio, videoItem);
    }

    /**
     *
     * @param item        Text item object.
     * @param widthRatio  Width of the AspectRatioCard View is container width in ratio.
     * @param heightRatio Height of the AspectRatioCard View is container height in ratio.
     * @param videoItem   Aspect ratio container the text item is rendered into.
     */
    public void render(final Item item, float widthRatio, float heightRatio, AspectRatioCardView videoItem) {
        videoItem.setAspectRatio(widthRatio, heightRatio);
        bindTextData(item, videoItem);
    }

    /**
     * Populates the text item view with the data to be displayed.
     *
     * @param item Text item object.
     * @param videoItem Aspect ratio container
     */
    private void bindTextData(final Item item, AspectRatioCardView videoItem) {
        // A missing or non-"true" attribute parses to false, so the title is shown by default. The
        // cast fails if the attribute holds a non-String value.
        String hideTitle = (String) item.getAttributes().get("hideTitleFromThumbnail");
        boolean hideTitleFromThumbnail = Boolean.parseBoolean(hideTitle);
        final TextView textTitle = (TextView) videoItem.findViewById(R.id.highlight_text_title);
        View foregroundView = videoItem.findViewById(R.id.highlight_text_overlay);
        final ImageView textImage = (ImageView) videoItem.findViewById(R.id.highlight_text_noimage_background);
        final View gradientBottom = videoItem.findViewById(R.id.gradient_bottom);
        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) textTitle.getLayoutParams();
        // The title comes from the attributes map, not from getTitle() as in the video renderers;
        // a missing "title" key sets null text, which shows as empty.
        textTitle.setText((String) item.getAttributes().get("title"));
        textTitle.setTypeface(Fonts.getHeadlineTypeface());
        textTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
        // Only the presence of the key matters; its value is never read. Highlighted items get
        // wider margins, larger text, two lines and the big decorator.
        if (item.getAttributes().containsKey("HIGHLIGHTED_ITEM")) {
            titleLayoutParams.setMargins(textTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp),
                    0,
                    textTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
                    textTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitle.getContext().getResources().getDimension(R.dimen.standard_headline_1_20sp));
            textTitle.setMaxLines(2);
            BigItemDecorator bigItemDecorator = new BigItemDecorator();
            // The last argument is always false here, so text items never pass a not-entitled flag
            // to the decorator.
            bigItemDecorator.decorateItem(videoItem.getContext(), videoItem, item, false);
        } else {
            titleLayoutParams.setMargins(textTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp),
                    0,
                    textTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp),
                    textTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_7dp));
            textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitle.getContext().getResources().getDimension(R.dimen.standard_title_1_18sp));
            textTitle.setMaxLines(1);
            SmallItemDecorator smallItemDecorator = new SmallItemDecorator();
            smallItemDecorator.decorateItem(videoItem.getContext(), videoItem, item, false);
        }
        // Margins were changed on the params object in place; setting it back makes the view take
        // up the new margins.
        textTitle.setLayoutParams(titleLayoutParams);

        setTextItemGradientOverlay(videoItem);
        // The foreground overlay uses the article color, unlike the overlay text color used for
        // the title.
        foregroundView.setBackgroundColor(ColorScheme.getArticleForegroundColor());
        // Applies the hide flag at once so the title state is right before the image request
        // completes.
        ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, hideTitleFromThumbnail);

        ItemUtils.setDefaultItemImage(textImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // When the image fails to load, the title is always shown, whatever
                // hideTitleFromThumbnail says, so the item is never left with neither image nor
                // title.
                ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, false);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true below tells Glide this listener handled the result, so Glide does
                // not set the bitmap on its target; setScaledBitmap puts it on the view instead.
                ItemUtils.setScaledBitmap(resource, textImage);
                // Clears the placeholder background so it does not show around the scaled bitmap.
                textImage.setBackground(null);
                ItemUtils.toggleTitleInThumbnail(item, textTitle, gradientBottom, hideTitleFromThumbnail);
                return true;
            }
        });
    }

    /**
     * Check if the text item view has already been bound with text item template.
     *
     * @param parent Container view.
     * @return If text item render item is compatible with the view.
     */
    public boolean isCompatible(ViewGroup parent) {
        // A populated view is recognised only by the presence of the text item root id.
        return parent.findViewById(R.id.highlight_text_item_root) != null;
    }

    /**
     * Display Gradient Overlay on text item.
     *
     * @param parent Container text item in view.
     */
    public void setTextItemGradientOverlay(ViewGroup parent) {
        View gradientBottom = parent.findViewById(R.id.gradient_bottom);
        // The getDrawable result is cast and used without a null check, so the gradient resource
        // must exist and be a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) ResourcesCompat.getDrawable(parent.getContext().getResources(),
                R.drawable.video_item_gradient, null);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // Goes from overlay color at 0.0 at the top to 0.7 at the bottom, darkening behind the
        // title.
        gradientDrawable.setColors(new int[]{
                ColorScheme.getGradientFromOverlay(0.0f),
                ColorScheme.getGradientFromOverlay(0.7f)
        });
        gradientBottom.setBackground(gradientDrawable);
    }

}
