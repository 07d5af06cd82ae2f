/*
 * Shows a playlist as a list row with an image, a title and an expandable description, for
 * template id go-item-clip-playlist. Unlike the other playlist renderers, it implements no
 * interface and binds views directly instead of through a presenter. getViewHolder inflates
 * item_playlist_list and the holder themes the row once. bindData then fills the title,
 * description, image and decoration for each item. The description text comes from getResultDesc,
 * and clicking resultExpandButtonBackground toggles whether it is shown.
 */
package tv.accedo.via.render.item.playlist;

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
import androidx.recyclerview.widget.RecyclerView;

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
import tv.accedo.via.render.item.decorator.SmallItemDecorator;

public class ListPlayListItem {
    /**
     * Unlike the sibling renderers, this check is case-sensitive.
     */
    public boolean supports(String templateId) {
        // Matches the identifier exactly; a null templateId does not match.
        return "go-item-clip-playlist".equals(templateId);
    }

    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist_list, parent, false);
        return new PlayListViewHolder(view);
    }

    /**
     * Holders not made by getViewHolder are ignored. Both branches below set the arrow's
     * visibility and the click listener, so a recycled holder does not keep the previous item's
     * button state.
     */
    public void bindData(RecyclerView.ViewHolder holder, Item item) {
        if(!(holder instanceof PlayListViewHolder)) {
            return;
        }

        PlayListViewHolder playListViewHolder = (PlayListViewHolder) holder;
        playListViewHolder.resultTitle.setText(item.getTitle());

        String resultDesc = getResultDesc(item);
        if(TextUtils.isEmpty(resultDesc)) {
            playListViewHolder.resultExpandDescButton.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from toggling a description that is now
            // hidden.
            playListViewHolder.resultExpandButtonBackground.setOnClickListener(null);
            playListViewHolder.resultDesc.setVisibility(View.GONE);
        } else {
            playListViewHolder.resultDesc.setText(resultDesc);
            playListViewHolder.resultExpandDescButton.setVisibility(View.VISIBLE);
            // Each click reads the current visibility of resultDesc. If it is visible, it becomes
            // gone and the arrow points down; otherwise it becomes visible and the arrow points
            // up. Each icon is fetched by name from AssetDecorator with the foreground color.
            playListViewHolder.resultExpandButtonBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drawable drawable;
                    if (playListViewHolder.resultDesc.getVisibility() == View.VISIBLE) {
                        playListViewHolder.resultDesc.setVisibility(View.GONE);
                        drawable = AssetDecorator.getHighlightedAsset(playListViewHolder.resultView.getContext(), "ic_keyboard_arrow_down_black_36dp", ColorScheme.getForegroundColor());
                        playListViewHolder.resultExpandDescButton.setImageDrawable(drawable);
                    } else {
                        playListViewHolder.resultDesc.setVisibility(View.VISIBLE);
                        drawable = AssetDecorator.getHighlightedAsset(playListViewHolder.resultView.getContext(), "ic_keyboard_arrow_up_black_36dp", ColorScheme.getForegroundColor());
                        playListViewHolder.resultExpandDescButton.setImageDrawable(drawable);
                    }
                }
            });
        }

        // Returning true from onResourceReady tells Glide the bitmap has been handled, so Glide
        // does not set it on the target; setScaledBitmap is what places it in resultImage.
        // Returning false on failure leaves Glide's usual failure handling in place.
        ItemUtils.setListItemImage(playListViewHolder.resultImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ItemUtils.setScaledBitmap(resource, playListViewHolder.resultImage);
                return true;
            }
        });

        // A new decorator is made on each bind and given the image frame, the item and the
        // PremiumIconUtil result for that item as its final flag.
        SmallItemDecorator smallItemDecorator = new SmallItemDecorator();
        smallItemDecorator.decorateItem(playListViewHolder.resultView.getContext(), playListViewHolder.resultImageFrame, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));

    }

    /**
     * If shortDescription is present as a key, its value is returned as is, even when null or
     * empty. Otherwise a description value longer than 256 characters is cut to 256 and followed
     * by "...", so 300 characters become 259 in all. Otherwise the result is the empty string, and
     * bindData then hides the description and its arrow.
     */
    private String getResultDesc(Item item) {
        Map<String, String> map = item.getAttributes();
        if (map.containsKey("shortDescription")) {
            return map.get("shortDescription");
        }

        if (map.containsKey("description")) {
            String desc = map.get("description");
            // limit description length to 256 chars
            if (desc != null && desc.length() > 256) {
                return desc.substring(0, 256) + "...";
            } else return map.get("description");
        }

        return "";
    }

    /**
     * Views are found and themed once, when the holder is created; later binds change only content
     * and visibility, not colors or fonts.
     */
    private static class PlayListViewHolder extends RecyclerView.ViewHolder {
        final CardView resultView;
        final FrameLayout resultImageFrame;
        final ImageView resultImage;
        final TextView resultTitle;
        final TextView resultDesc;
        final RelativeLayout resultExpandButtonBackground;
        final ImageView resultExpandDescButton;

        PlayListViewHolder(View view) {
            super(view);
            resultView = view.findViewById(R.id.result_view);
            resultImageFrame =  view.findViewById(R.id.result_image_frame);
            resultImage = view.findViewById(R.id.result_image);
            resultTitle = view.findViewById(R.id.result_title);
            resultDesc = view.findViewById(R.id.result_description);
            resultExpandButtonBackground = view.findViewById(R.id.result_expand_button_background);
            resultExpandDescButton = view.findViewById(R.id.result_expand_button);

            // Theme configuration
            resultView.setCardBackgroundColor(ColorScheme.getBackgroundColor());
            resultTitle.setTextColor(ColorScheme.getForegroundColor());
            resultTitle.setTypeface(Fonts.getHeadlineTypeface());
            resultDesc.setTextColor(ColorScheme.getForegroundColor());
            resultDesc.setTypeface(Fonts.getParagraphTypeface());
            resultExpandButtonBackground.setBackgroundColor(ColorScheme.getBackgroundColor());
            // Tints the arrow drawable the layout starts with; bindData replaces it with an
            // AssetDecorator icon only after a click.
            Drawable downwardsDrawable = resultExpandDescButton.getDrawable();
            DrawableCompat.setTint(downwardsDrawable, ColorScheme.getForegroundColor());
            resultExpandDescButton.setImageDrawable(downwardsDrawable);
        }
    }
}
