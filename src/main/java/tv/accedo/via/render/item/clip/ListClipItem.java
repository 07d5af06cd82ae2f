/*
 * Builds and fills list rows for clip items in a RecyclerView. getViewHolder inflates the row, and
 * ClipViewHolder looks up its views and applies colors and fonts once. bindData then sets the
 * title, a collapsible description, the image loaded through ItemUtils and the small-item badges.
 * The overload that takes a position runs the same binding and then adds a bookmark decoration for
 * positions above zero. Every bind either clears or replaces the description click handler, so a
 * recycled holder does not keep the handler from its previous item.
 */
package tv.accedo.via.render.item.clip;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.decorator.AssetDecorator;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.render.item.decorator.ListBookmarkDecorator;
import tv.accedo.via.render.item.decorator.SmallItemDecorator;

public class ListClipItem {


    public boolean supports(String templateId) {
        // Matches the identifier exactly; a null templateId does not match.
        return "go-item-clip".equals(templateId);
    }

    public ViewHolder getViewHolder(ViewGroup container) {
        // Inflated with attachToRoot false; the RecyclerView attaches the returned holder's view.
        final View root = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_clip_list, container, false);
        return new ClipViewHolder(root);
    }

    public void bindData(ViewHolder viewHolder, Item item) {
        // Holders of any other type are left untouched.
        if (!(viewHolder instanceof ClipViewHolder)) {
            return;
        }

        final ClipViewHolder clipViewHolder = (ClipViewHolder) viewHolder;

        // The title is made visible on every bind, because the holder may be reused from another
        // row.
        clipViewHolder.resultTitle.setVisibility(View.VISIBLE);
        clipViewHolder.resultTitle.setText(item.getTitle());

        String resultDesc = getResultDesc(item);
        // A null, empty or missing description hides both the text and the expand arrow and clears
        // the click handler, so tapping that area does nothing.
        if (TextUtils.isEmpty(resultDesc)) {
            clipViewHolder.resultExpandDescButton.setVisibility(View.GONE);
            clipViewHolder.resultExpandButtonBackground.setOnClickListener(null);
            clipViewHolder.resultDesc.setVisibility(View.GONE);
        } else {
            // The description's visibility is not set here. It keeps the state the holder already
            // had, and the click handler below flips it.
            clipViewHolder.resultDesc.setText(resultDesc);
            clipViewHolder.resultExpandDescButton.setVisibility(View.VISIBLE);
            clipViewHolder.resultExpandButtonBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses a visible description and shows the down arrow, or expands a
                    // hidden one and shows the up arrow. Both icons are tinted with the foreground
                    // color read at click time.
                    if (clipViewHolder.resultDesc.getVisibility() == View.VISIBLE) {
                        clipViewHolder.resultDesc.setVisibility(View.GONE);
                        final Drawable icon = AssetDecorator.getHighlightedAsset(
                                clipViewHolder.resultView.getContext(),
                                "ic_keyboard_arrow_down_black_36dp",
                                ColorScheme.getForegroundColor());
                        clipViewHolder.resultExpandDescButton.setImageDrawable(icon);
                    } else {
                        clipViewHolder.resultDesc.setVisibility(View.VISIBLE);
                        final Drawable icon = AssetDecorator.getHighlightedAsset(
                                clipViewHolder.resultView.getContext(),
                                "ic_keyboard_arrow_up_black_36dp",
                                ColorScheme.getForegroundColor());
                        clipViewHolder.resultExpandDescButton.setImageDrawable(icon);
                    }
                }
            });
        }

        // The listener below takes over display of the loaded bitmap.
        ItemUtils.setListItemImage(clipViewHolder.resultImage, item,
                new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                            @Nullable Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide run its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                            @Nullable Object model, Target<Bitmap> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // Returning true tells Glide the resource is handled, so the target does
                        // not set the unscaled bitmap itself; setScaledBitmap puts the scaled one
                        // in place.
                        ItemUtils.setScaledBitmap(resource, clipViewHolder.resultImage);
                        return true;
                    }
                });

        // Badges are drawn in the image frame. The last argument comes from PremiumIconUtil and
        // marks items that should show the not-entitled icon.
        new SmallItemDecorator().decorateItem(clipViewHolder.resultView.getContext(),
                clipViewHolder.resultImageFrame, item,
                PremiumIconUtil.shouldShowNotEntitledIcon(item));
    }

    public void bindData(ViewHolder viewHolder, Item item, int position) {
        if (!(viewHolder instanceof ClipViewHolder)) {
            return;
        }

        final ClipViewHolder clipViewHolder = (ClipViewHolder) viewHolder;

        // The two-argument bindData repeats the type check and does all the shared binding before
        // any bookmark decoration is added.
        bindData(viewHolder, item);

        // Position 0 gets no bookmark decoration. Position 3, for example, passes 3 to
        // ListBookmarkDecorator together with the image frame.
        if (position > 0) {
            new ListBookmarkDecorator().decorateItem(
                    clipViewHolder.resultImageFrame, item, position);
        }
    }

    /**
     * Prefers shortDescription whenever that key exists, even if its value is null or empty, and
     * never shortens it. Otherwise a description longer than 256 characters is cut to its first
     * 256 plus an ellipsis, so 300 characters become 259, and shorter ones come back unchanged.
     * With neither key it returns an empty string. getAttributes must return a non-null map.
     */
    private String getResultDesc(Item item) {
        final Map<String, String> attributes = item.getAttributes();

        if (attributes.containsKey("shortDescription")) {
            return attributes.get("shortDescription");
        } else if (attributes.containsKey("description")) {
            String desc = attributes.get("description");
            if (desc != null && desc.length() > 256) {
                return desc.substring(0, 256) + "...";
            } else {
                return attributes.get("description");
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the value of the first key present among image-landscape, image-background and
     * image-portrait, in that order, or an empty string if none is present.
     */
    private String getResultImageUrl(Item item) {
        final Map<String, String> attributes = item.getAttributes();

        if (attributes.containsKey("image-landscape")) {
            return attributes.get("image-landscape");
        } else if (attributes.containsKey("image-background")) {
            return attributes.get("image-background");
        } else if (attributes.containsKey("image-portrait")) {
            return attributes.get("image-portrait");
        } else {
            return "";
        }
    }

    /**
     * Holds the row's views. It is built once for each inflated row, so styling set here stays in
     * place across rebinds.
     */
    private static class ClipViewHolder extends ViewHolder {
        final CardView resultView;
        final FrameLayout resultImageFrame;
        final ImageView resultImage;
        final TextView resultTitle;
        final TextView resultDesc;
        final RelativeLayout resultExpandButtonBackground;
        final ImageView resultExpandDescButton;

        ClipViewHolder(View itemView) {
            super(itemView);

            resultView = (CardView) itemView.findViewById(R.id.result_view);
            resultImageFrame = (FrameLayout) itemView.findViewById(R.id.result_image_frame);
            resultImage = (ImageView) itemView.findViewById(R.id.result_image);
            resultTitle = (TextView) itemView.findViewById(R.id.result_title);
            resultDesc = (TextView) itemView.findViewById(R.id.result_description);
            resultExpandButtonBackground = (RelativeLayout) itemView.findViewById(R.id.result_expand_button_background);
            resultExpandDescButton = (ImageView) itemView.findViewById(R.id.result_expand_button);

            // Colors and typefaces are read once, when the holder is created; binding later does
            // not apply them again.
            resultView.setCardBackgroundColor(ColorScheme.getBackgroundColor());
            resultTitle.setTextColor(ColorScheme.getForegroundColor());
            resultTitle.setTypeface(Fonts.getHeadlineTypeface());
            resultDesc.setTextColor(ColorScheme.getForegroundColor());
            resultDesc.setTypeface(Fonts.getParagraphTypeface());
            resultExpandButtonBackground.setBackgroundColor(ColorScheme.getBackgroundColor());

            // Tints the layout's own expand icon with the foreground color before any click swaps
            // in a highlighted asset.
            final Drawable icon = resultExpandDescButton.getDrawable();
            DrawableCompat.setTint(icon, ColorScheme.getForegroundColor());
            resultExpandDescButton.setImageDrawable(icon);
        }
    }

}
