/*
 * Builds expandable list rows for articles whose template id is exactly go-item-article.
 * getViewHolder inflates the list layout into an ArticleViewHolder, which applies the ColorScheme
 * colors and Fonts typefaces once, at creation. bindData then fills that holder for each item: the
 * title, an optional description behind an expand arrow, an image loaded through a Glide listener,
 * and a SmallItemDecorator pass over the image frame. getResultDesc picks the description text
 * from the item's attributes. Unlike the other article renderers shown, it does not implement
 * ItemRenderer.
 */
package tv.accedo.via.render.item.article;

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
import tv.accedo.via.render.item.decorator.SmallItemDecorator;

public class ListArticleItem {

    private static final String VALID_TEMPLATE_ID = "go-item-article";

    public boolean supports(String templateId) {
        // Matches the identifier exactly; a null templateId does not match.
        return VALID_TEMPLATE_ID.equals(templateId);
    }

    /**
     * Inflates without attaching to the parent, as RecyclerView expects, and styles the row once
     * in the holder's constructor.
     */
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent, false);
        return new ArticleViewHolder(v);
    }

    public void bindData(RecyclerView.ViewHolder viewHolder, final Item item) {
        // simply ignore the request if we cannot handle it
        if (!(viewHolder instanceof ArticleViewHolder)) {
            return;
        }
        final ArticleViewHolder articleViewHolder = (ArticleViewHolder) viewHolder;
        // A recycled holder may come back in any state, so the title is made visible and rewritten
        // on every bind.
        articleViewHolder.resultTitle.setVisibility(View.VISIBLE);
        articleViewHolder.resultTitle.setText(item.getTitle());

        String resultDesc = getResultDesc(item);
        // Null and empty descriptions are treated alike, including the empty string getResultDesc
        // returns when neither attribute exists.
        final boolean containsDescription = !TextUtils.isEmpty(resultDesc);
        if (!containsDescription) {
            articleViewHolder.resultExpandDescButton.setVisibility(View.GONE);
            // Clearing the listener stops a recycled holder from toggling a description it no
            // longer shows.
            articleViewHolder.resultExpandButtonBackground.setOnClickListener(null);
            articleViewHolder.resultDesc.setVisibility(View.GONE);
        } else {
            // Update desc as it might have changed
            articleViewHolder.resultDesc.setText(resultDesc);

            // Toggle visibility when icon or view clicked
            articleViewHolder.resultExpandDescButton.setVisibility(View.VISIBLE);
            // The description's visibility and the arrow icon are not reset here, so a reused
            // holder keeps whatever state its last toggle or bind left.
            articleViewHolder.resultExpandButtonBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips the description and swaps the arrow to match. Collapsing
                    // shows the down arrow and expanding shows the up arrow, both tinted with the
                    // current foreground color.
                    if (articleViewHolder.resultDesc.getVisibility() == View.VISIBLE) {
                        articleViewHolder.resultDesc.setVisibility(View.GONE);

                        Drawable ic = AssetDecorator.getHighlightedAsset(articleViewHolder.resultView.getContext(), "ic_keyboard_arrow_down_black_36dp", ColorScheme.getForegroundColor());
                        articleViewHolder.resultExpandDescButton.setImageDrawable(ic);
                    } else {
                        articleViewHolder.resultDesc.setVisibility(View.VISIBLE);

                        Drawable ic = AssetDecorator.getHighlightedAsset(articleViewHolder.resultView.getContext(), "ic_keyboard_arrow_up_black_36dp", ColorScheme.getForegroundColor());
                        articleViewHolder.resultExpandDescButton.setImageDrawable(ic);
                    }
                }
            });
        }

        // Image
        ItemUtils.setListItemImage(articleViewHolder.resultImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide go on to notify the target of the failure as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true tells Glide the bitmap is handled, so Glide does not set it on
                // the target itself; setScaledBitmap puts it on resultImage instead.
                ItemUtils.setScaledBitmap(resource, articleViewHolder.resultImage);
                return true;
            }
        });

        // A new decorator is created on every bind; it works on the image frame, not on the whole
        // card.
        SmallItemDecorator itemDecorator = new SmallItemDecorator();
        itemDecorator.decorateItem(articleViewHolder.resultView.getContext(), articleViewHolder.resultImageFrame, item, false);
    }

    /**
     * Prefer the short description. Otherwise use the description,
     * trimmed down if it is longer than 256 characters.
     *
     * @param item - Item
     * @return String - result description
     */
    private String getResultDesc(Item item) {
        Map<String, String> itemAttributes = item.getAttributes();
        // Only the key's presence is tested, not its value. A shortDescription key holding an
        // empty string or null therefore still wins, description is never read, and bindData then
        // hides the description.
        if (itemAttributes.containsKey("shortDescription")) {
            return itemAttributes.get("shortDescription");
        } else if (itemAttributes.containsKey("description")) {
            String description = itemAttributes.get("description");
            // Long descriptions keep the first 256 characters plus "...", so a 300-character text
            // becomes 259 characters; a key present with a null value gives null.
            if (description != null && description.length() > 256) {
                return description.substring(0, 256) + "...";
            } else {
                return itemAttributes.get("description");
            }
        }
        // With neither key present the result is an empty string, which bindData reads as no
        // description.
        return "";
    }

    /**
     * Keeps references to the row's views so bindData does not search the layout again; every view
     * is looked up by id in the list layout.
     */
    private static class ArticleViewHolder extends RecyclerView.ViewHolder {
        final CardView resultView;
        final FrameLayout resultImageFrame;
        final ImageView resultImage;
        final TextView resultTitle;
        final TextView resultDesc;
        final RelativeLayout resultExpandButtonBackground;
        final ImageView resultExpandDescButton;

        ArticleViewHolder(View v) {
            super(v);
            resultView = v.findViewById(R.id.result_view);
            resultImageFrame = v.findViewById(R.id.result_image_frame);
            resultImage = v.findViewById(R.id.result_image);
            resultTitle = v.findViewById(R.id.result_title);
            resultDesc = v.findViewById(R.id.result_description);
            resultExpandButtonBackground = v.findViewById(R.id.result_expand_button_background);
            resultExpandDescButton = v.findViewById(R.id.result_expand_button);

            // Change colors
            resultView.setCardBackgroundColor(ColorScheme.getBackgroundColor());

            resultTitle.setTextColor(ColorScheme.getForegroundColor());
            resultTitle.setTypeface(Fonts.getHeadlineTypeface());

            resultDesc.setTextColor(ColorScheme.getForegroundColor());
            resultDesc.setTypeface(Fonts.getParagraphTypeface());

            resultExpandButtonBackground.setBackgroundColor(ColorScheme.getBackgroundColor());

            // Drawables application
            Drawable ic = resultExpandDescButton.getDrawable();
            DrawableCompat.setTint(ic, ColorScheme.getForegroundColor());
            resultExpandDescButton.setImageDrawable(ic);
        }
    }
}
