/*
 * Binds list rows that show a title, an optional collapsible description and a thumbnail.
 * getViewHolder inflates list_text_item into a TextItemViewHolder, whose constructor looks up the
 * child views and applies the color scheme and fonts once. bindData then fills a holder for one
 * item each time it is bound. Unlike the other text renderers in this package, the class does not
 * implement ItemRenderer.
 */
package tv.accedo.via.render.item.text;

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

import androidx.annotation.NonNull;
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
import tv.accedo.via.render.item.decorator.SmallItemDecorator;

public class ListTextItem{

    private static final String TEMPLATE_IDENTIFIER = "go-item-text";

    public boolean supports(String templateId) {
        // Matches the identifier exactly; a null templateId does not match.
        return TEMPLATE_IDENTIFIER.equals(templateId);
    }

    /**
     * Inflated without attaching; the RecyclerView adds the view itself.
     */
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parentView) {
        View view = LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.list_text_item, parentView, false);
        return new TextItemViewHolder(view);
    }

    /**
     * Prefers shortDescription over description and falls back to "". Key presence is checked, so
     * a key mapped to null returns null, which bindData treats like empty. For example,
     * {description: "Intro"} gives "Intro", and adding shortDescription "Short" gives "Short".
     */
    private String getResultDesc(Item result) {
        Map<String, String> attributes = result.getAttributes();
        if (attributes.containsKey("shortDescription")) {
            return attributes.get("shortDescription");
        } else if (attributes.containsKey("description")) {
            return attributes.get("description");
        } else {
            return "";
        }
    }

    public void bindData(RecyclerView.ViewHolder holder, final Item item) {
        // Holders of other types are skipped instead of cast.
        if ( !(holder instanceof  TextItemViewHolder)) {
            return;
        }
        final TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
        textItemViewHolder.resultTitle.setText(item.getTitle());
        String description = getResultDesc(item);

        // Holders are reused, so the empty branch also removes any earlier click listener and
        // hides both the arrow and the description left by a previous item.
        if (TextUtils.isEmpty(description)) {
            textItemViewHolder.resultExpandDescButton.setVisibility(View.GONE);
            textItemViewHolder.resultExpandButtonBackground.setOnClickListener(null);
            textItemViewHolder.resultDesc.setVisibility(View.GONE);
        } else {
            textItemViewHolder.resultDesc.setText(description);
            textItemViewHolder.resultExpandDescButton.setVisibility(View.VISIBLE);
            // Each click flips the description between VISIBLE and GONE. It shows the down arrow
            // when collapsed and the up arrow when expanded, both tinted with the foreground
            // color.
            textItemViewHolder.resultExpandButtonBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textItemViewHolder.resultDesc.getVisibility() == View.VISIBLE) {
                        textItemViewHolder.resultDesc.setVisibility(View.GONE);
                        Drawable expandIcon = AssetDecorator.getHighlightedAsset(
                                textItemViewHolder.resultView.getContext(),
                                "ic_keyboard_arrow_down_black_36dp",
                                ColorScheme.getForegroundColor()
                        );
                        textItemViewHolder.resultExpandDescButton.setImageDrawable(expandIcon);
                    } else {
                        textItemViewHolder.resultDesc.setVisibility(View.VISIBLE);
                        Drawable expandIcon = AssetDecorator.getHighlightedAsset(
                                textItemViewHolder.resultView.getContext(),
                                "ic_keyboard_arrow_up_black_36dp",
                                ColorScheme.getForegroundColor()
                        );
                        textItemViewHolder.resultExpandDescButton.setImageDrawable(expandIcon);
                    }
                }
            });
        }

        // Returning false from onLoadFailed leaves failure handling to Glide. Returning true from
        // onResourceReady tells Glide the resource is handled, so Glide does not set it on the
        // target; setScaledBitmap places it instead.
        ItemUtils.setListItemImage(textItemViewHolder.resultImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, final Object model, final Target<Bitmap> target,
                                           final DataSource dataSource, final boolean isFirstResource) {

                ItemUtils.setScaledBitmap(resource, textItemViewHolder.resultImage);

                return true;
            }
        });

        // The decorator is applied to the image frame, not the whole card.
        SmallItemDecorator decorator = new SmallItemDecorator();
        decorator.decorateItem(textItemViewHolder.resultView.getContext(), textItemViewHolder.resultImageFrame, item, false);
    }

    /**
     * Caches the row's child views so bindData does not look them up on each bind; the colors and
     * fonts set here apply once per holder, not per item.
     */
    private static class TextItemViewHolder extends RecyclerView.ViewHolder{

        final CardView resultView;

        final FrameLayout resultImageFrame;
        final ImageView resultImage;

        final TextView resultTitle;
        final TextView resultDesc;

        final RelativeLayout resultExpandButtonBackground;
        final ImageView resultExpandDescButton;


        TextItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.resultView = itemView.findViewById(R.id.result_view);

            this.resultImageFrame = itemView.findViewById(R.id.result_image_frame);
            this.resultImage =  itemView.findViewById(R.id.result_image);

            this.resultTitle =  itemView.findViewById(R.id.result_title);
            this.resultDesc =  itemView.findViewById(R.id.result_description);

            this.resultExpandButtonBackground = itemView.findViewById(R.id.result_expand_button_background);
            this.resultExpandDescButton = itemView.findViewById(R.id.result_expand_button);

            resultView.setCardBackgroundColor(ColorScheme.getBackgroundColor());

            resultTitle.setTextColor(ColorScheme.getForegroundColor());
            resultTitle.setTypeface(Fonts.getHeadlineTypeface());

            resultDesc.setTextColor(ColorScheme.getForegroundColor());
            resultDesc.setTypeface(Fonts.getParagraphTypeface());

            resultExpandButtonBackground.setBackgroundColor(ColorScheme.getBackgroundColor());
            // The layout's existing arrow drawable is tinted with the foreground color and set
            // back on the button.
            Drawable expandButtonDrawable = resultExpandDescButton.getDrawable();
            DrawableCompat.setTint(expandButtonDrawable, ColorScheme.getForegroundColor());
            resultExpandDescButton.setImageDrawable(expandButtonDrawable);
        }
    }

}
