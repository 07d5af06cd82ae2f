/*
 * Renders navigation items as expandable list rows for the exact template id go-item-navigation.
 * getViewHolder inflates item_navigation_list into a NavigationViewHolder, which looks up its
 * views and applies scheme colours and fonts once. bindData then fills a holder with one item's
 * title, description and image. The description comes from getResultDesc, and when it is present
 * an expand control toggles it. The image is loaded through ItemUtils and scaled into the image
 * view by the listener rather than by the image library.
 */
package tv.accedo.via.render.item.navigation;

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

public class ListNavigationItem {

    public boolean supports(String viewId) {
        // Matches the identifier exactly; a null viewId does not match.
        return "go-item-navigation".equals(viewId);
    }

    /**
     * Inflates without attaching, leaving the RecyclerView to add the row.
     */
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        View landScapeItemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_navigation_list, parent, false);
        NavigationViewHolder vh = new NavigationViewHolder(landScapeItemView);
        return vh;
    }

    public void bindData(RecyclerView.ViewHolder holder, final Item item) {
        // Holders of any other type are ignored without binding.
        if (!(holder instanceof NavigationViewHolder)) {
            return;
        }
        final NavigationViewHolder navigationViewHolder = (NavigationViewHolder) holder;
        navigationViewHolder.resultTitle.setText(item.getTitle());
        final String resultDesc = getResultDesc(item);
        // TextUtils.isEmpty also covers a null description; clearing the listener stops a recycled
        // row from keeping the previous item's toggle.
        if (TextUtils.isEmpty(resultDesc)) {
            navigationViewHolder.resultExpandDescButton.setVisibility(View.GONE);
            navigationViewHolder.resultExpandButtonBackground.setOnClickListener(null);
            navigationViewHolder.resultDesc.setVisibility(View.GONE);
        } else {
            // The listener below captures this holder, so each click acts on the row it was bound
            // to.
            navigationViewHolder.resultDesc.setText(resultDesc);
            navigationViewHolder.resultExpandDescButton.setVisibility(View.VISIBLE);
            // Toggles the description and swaps the arrow icon accordingly
            navigationViewHolder.resultExpandButtonBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No expansion flag is kept; the description's current visibility decides
                    // which way each click goes.
                    if (navigationViewHolder.resultDesc.getVisibility() == View.VISIBLE) {
                        navigationViewHolder.resultDesc.setVisibility(View.GONE);
                        Drawable arrowDrawable = AssetDecorator.getHighlightedAsset(navigationViewHolder.resultView.getContext(),
                                "ic_keyboard_arrow_down_black_36dp", ColorScheme.getForegroundColor());
                        navigationViewHolder.resultExpandDescButton.setImageDrawable(arrowDrawable);
                    } else {
                        navigationViewHolder.resultDesc.setVisibility(View.VISIBLE);
                        Drawable arrowDrawable = AssetDecorator.getHighlightedAsset(navigationViewHolder.resultView.getContext(),
                                "ic_keyboard_arrow_up_black_36dp", ColorScheme.getForegroundColor());
                        navigationViewHolder.resultExpandDescButton.setImageDrawable(arrowDrawable);
                    }
                }
            });
        }
        // A failed load is left to the image library, while a ready bitmap is placed by
        // setScaledBitmap.
        ItemUtils.setListItemImage(navigationViewHolder.resultImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model,
                                           Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ItemUtils.setScaledBitmap(resource, navigationViewHolder.resultImage);
                // Returning true tells the library the resource is handled, so it does not also
                // set the bitmap on the target.
                return true;
            }
        });
    }

    /**
     * Prefers shortDescription whenever that key exists, even if its value is empty or null.
     * Otherwise it falls back to description, capped at 256 characters, and returns an empty
     * string when neither key exists.
     */
    private String getResultDesc(Item item) {
        Map<String, String> itemAttributes = item.getAttributes();
        if (itemAttributes.containsKey("shortDescription")) {
            return itemAttributes.get("shortDescription");
        } else if (itemAttributes.containsKey("description")) {
            String description = itemAttributes.get("description");
            // A 300-character description becomes its first 256 characters plus "...", 259
            // characters in all; one of exactly 256 characters is returned whole.
            if(description.length()>256) {
                return description.substring(0, 256) + "...";
            }
            return itemAttributes.get("description");
        } else {
            return "";
        }
    }

    /**
     * Views are found and themed once here, so bindData only sets per-item content.
     */
    private static class NavigationViewHolder extends RecyclerView.ViewHolder {

        final CardView resultView;
        final FrameLayout resultImageFrame;
        final ImageView resultImage;
        final TextView resultTitle;
        final TextView resultDesc;
        final RelativeLayout resultExpandButtonBackground;
        final ImageView resultExpandDescButton;

        NavigationViewHolder(View itemView) {
            super(itemView);
            resultView = (CardView) itemView.findViewById(R.id.result_view);
            resultImageFrame = (FrameLayout) itemView.findViewById(R.id.result_image_frame);
            resultImage = (ImageView) itemView.findViewById(R.id.result_image);
            resultTitle = (TextView) itemView.findViewById(R.id.result_title);
            resultDesc = (TextView) itemView.findViewById(R.id.result_description);
            resultExpandButtonBackground = (RelativeLayout) itemView.findViewById(R.id.result_expand_button_background);
            resultExpandDescButton = (ImageView) itemView.findViewById(R.id.result_expand_button);
            resultView.setCardBackgroundColor(ColorScheme.getBackgroundColor());
            resultTitle.setTextColor(ColorScheme.getForegroundColor());
            resultTitle.setTypeface(Fonts.getHeadlineTypeface());
            resultDesc.setTextColor(ColorScheme.getForegroundColor());
            resultDesc.setTypeface(Fonts.getParagraphTypeface());
            resultExpandButtonBackground.setBackgroundColor(ColorScheme.getBackgroundColor());
            // The layout's initial arrow is tinted with the foreground colour, matching the arrow
            // icons the click handler swaps in later.
            Drawable downArrowDrawable = resultExpandDescButton.getDrawable();
            DrawableCompat.setTint(downArrowDrawable, ColorScheme.getForegroundColor());
            resultExpandDescButton.setImageDrawable(downArrowDrawable);
        }
    }

}
