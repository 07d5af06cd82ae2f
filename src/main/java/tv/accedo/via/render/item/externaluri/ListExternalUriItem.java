/*
 * Renders an item as a list row with an image, a title and an optional description that a button
 * expands and collapses. getViewHolder inflates the row, and the holder applies theme colours and
 * fonts once when it is created. bindData then fills the text, the description toggle, the image
 * and a small decorator on every bind. Because holders are reused, bindData resets the description
 * controls when an item has no description. The text comes from getResultDesc, which prefers a
 * short description over a truncated full one.
 */
package tv.accedo.via.render.item.externaluri;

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

/**
 * Render a featured external uri resource as a list card.
 */

public class ListExternalUriItem {

    public boolean supports(String rendererKey) {
        // Matches the identifier exactly; a null rendererKey does not match.
        return "go-item-external-uri".equals(rendererKey);
    }

    public RecyclerView.ViewHolder getViewHolder(ViewGroup parentView) {
        // Inflated without attaching; the holder's constructor themes the views before any
        // binding.
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        View itemLayoutView = inflater.inflate(R.layout.list_external_uri_item, parentView, false);
        return new ExternalUriViewHolder(itemLayoutView);
    }

    public void bindData(RecyclerView.ViewHolder viewHolder, final Item item) {
        // Holders of other types are ignored.
        if (!(viewHolder instanceof ExternalUriViewHolder)) {
            return;
        }

        final ExternalUriViewHolder externalUriViewHolder = (ExternalUriViewHolder) viewHolder;

        // The title is made visible on each bind, whatever its earlier state.
        externalUriViewHolder.resultTitle.setVisibility(View.VISIBLE);
        externalUriViewHolder.resultTitle.setText(item.getTitle());

        String description = getResultDesc(item);
        boolean isDescEmpty = TextUtils.isEmpty(description);
        // With no description, the expand control is hidden and its listener cleared, so a reused
        // holder cannot toggle text left from a previous item.
        if (isDescEmpty) {
            externalUriViewHolder.resultExpandDescButton.setVisibility(View.GONE);
            externalUriViewHolder.resultExpandButtonBackground.setOnClickListener(null);
            externalUriViewHolder.resultDesc.setVisibility(View.GONE);
        } else {
            // The description's current visibility is left as it is; only the button is shown.
            externalUriViewHolder.resultDesc.setText(description);
            externalUriViewHolder.resultExpandDescButton.setVisibility(View.VISIBLE);

            externalUriViewHolder.resultExpandButtonBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips the description: hiding it shows the down arrow and showing
                    // it shows the up arrow, both tinted with the foreground colour.
                    if (externalUriViewHolder.resultDesc.getVisibility() == View.VISIBLE) {
                        externalUriViewHolder.resultDesc.setVisibility(View.GONE);
                        Drawable highlightedAsset = AssetDecorator.getHighlightedAsset(externalUriViewHolder.resultView.getContext(), "ic_keyboard_arrow_down_black_36dp", ColorScheme.getForegroundColor());
                        externalUriViewHolder.resultExpandDescButton.setImageDrawable(highlightedAsset);
                    } else {
                        externalUriViewHolder.resultDesc.setVisibility(View.VISIBLE);
                        Drawable highlightedAsset = AssetDecorator.getHighlightedAsset(externalUriViewHolder.resultView.getContext(), "ic_keyboard_arrow_up_black_36dp", ColorScheme.getForegroundColor());
                        externalUriViewHolder.resultExpandDescButton.setImageDrawable(highlightedAsset);
                    }
                }
            });
        }

        ItemUtils.setListItemImage(externalUriViewHolder.resultImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ItemUtils.setScaledBitmap(resource, externalUriViewHolder.resultImage);
                // Returning true tells Glide the result was handled, so Glide does not set the
                // bitmap; setScaledBitmap puts it on the image view instead.
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's default behaviour.
                return false;
            }
        });

        SmallItemDecorator itemDecorator = new SmallItemDecorator();
        // Decorates the image frame, not the whole card.
        itemDecorator.decorateItem(externalUriViewHolder.resultView.getContext(), externalUriViewHolder.resultImageFrame, item, false);
    }

    /**
     * Prefers shortDescription unchanged; otherwise uses description cut to 256 characters plus
     * ..., so a 300-character text becomes 259 characters while one of exactly 256 stays whole.
     * With neither key it returns an empty string.
     */
    private String getResultDesc(Item item) {

        String description;
        Map<String, String> attributes = item.getAttributes();

        // With containsKey, a key present with a null value yields null, which bindData treats as
        // empty.
        if (attributes.containsKey("shortDescription")) {
            description = attributes.get("shortDescription");
        } else if (attributes.containsKey("description")) {
            description = attributes.get("description");
            description = description != null && description.length() > 256 ? description.substring(0, 256) + "..." : description;
        } else {
            description = "";
        }

        return description;
    }

    /**
     * Caches the row's views and applies the theme once at creation, since rebinding only changes
     * content.
     */
    private static class ExternalUriViewHolder extends RecyclerView.ViewHolder {
        final CardView resultView;
        final FrameLayout resultImageFrame;
        final ImageView resultImage;
        final TextView resultTitle;
        final TextView resultDesc;
        final RelativeLayout resultExpandButtonBackground;
        final ImageView resultExpandDescButton;

        ExternalUriViewHolder(View itemView) {
            super(itemView);

            this.resultView = (CardView) itemView.findViewById(R.id.result_view);
            this.resultImageFrame = (FrameLayout) itemView.findViewById(R.id.result_image_frame);
            this.resultImage = (ImageView) itemView.findViewById(R.id.result_image);
            this.resultTitle = (TextView) itemView.findViewById(R.id.result_title);
            this.resultDesc = (TextView) itemView.findViewById(R.id.result_description);
            this.resultExpandButtonBackground = (RelativeLayout) itemView.findViewById(R.id.result_expand_button_background);
            this.resultExpandDescButton = (ImageView) itemView.findViewById(R.id.result_expand_button);

            // Apply custom theme
            this.resultView.setCardBackgroundColor(ColorScheme.getBackgroundColor());
            this.resultTitle.setTextColor(ColorScheme.getForegroundColor());
            this.resultTitle.setTypeface(Fonts.getHeadlineTypeface());
            this.resultDesc.setTextColor(ColorScheme.getForegroundColor());
            this.resultDesc.setTypeface(Fonts.getParagraphTypeface());
            this.resultExpandButtonBackground.setBackgroundColor(ColorScheme.getBackgroundColor());
            // Tints whatever drawable the layout gives the expand button; clicks later replace it
            // with tinted arrow assets.
            Drawable drawable = this.resultExpandDescButton.getDrawable();
            DrawableCompat.setTint(drawable, ColorScheme.getForegroundColor());
            this.resultExpandDescButton.setImageDrawable(drawable);
        }
    }
}
