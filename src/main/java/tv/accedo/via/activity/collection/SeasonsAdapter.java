/*
 * Shows one selectable row per Container, with the container's title as the label. A single
 * selected position is tracked. That row gets a stroked indicator background in the scheme's
 * highlight color, and the others get no background. Clicking a different row, calling setSelected
 * or calling handleOrientationChange reports the selected container's items to the
 * SeasonSelectListener and redraws every row. The containers are copied into the adapter's own
 * list at construction, so later changes to the caller's list are not seen.
 */
package tv.accedo.via.activity.collection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;

public class SeasonsAdapter extends RecyclerView.Adapter {
    private SeasonSelectListener mSeasonSelectListener;
    private List<Container> mContainers = new ArrayList<>();
    /**
     * Starts at 0, so the first season is selected until a click or setSelected changes it. A
     * negative value is replaced in onBindViewHolder by the first position bound.
     */
    private int mSelectedPosition = 0;

    public SeasonsAdapter(List<Container> containers) {
        this.mContainers.addAll(containers);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_seasons_picker, parent, false);
        return new SeasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SeasonViewHolder seasonViewHolder = (SeasonViewHolder) holder;
        Context context = seasonViewHolder.itemView.getContext();

        //force a selection
        if (mSelectedPosition < 0) {
            mSelectedPosition = position;
        }

        // Every row's background is set explicitly on each bind, so a reused holder never keeps a
        // stale highlight.
        if (mSelectedPosition == position) {
            seasonViewHolder.itemView.setBackground(getIndicatorDrawable(context));
        } else {
            seasonViewHolder.itemView.setBackground(null);
        }

        Container container = mContainers.get(position);

        seasonViewHolder.getSeasonTitle().setTypeface(Fonts.getParagraphTypeface());
        seasonViewHolder.getSeasonTitle().setTextColor(ColorScheme.getSecondaryForegroundColor());
        seasonViewHolder.getSeasonTitle().setText(container.getTitle());
        seasonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //ignore clicks that selects the same season
                if (mSelectedPosition == holder.getAdapterPosition()) {
                    return;
                }

                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) for a holder being
                // removed. In that case the range check skips the listener and the redraw, and the
                // next bind replaces the -1.
                mSelectedPosition = holder.getAdapterPosition();
                if (mSelectedPosition >= 0 && mSelectedPosition < mContainers.size()) {

                    if (mSeasonSelectListener != null)
                        mSeasonSelectListener.onSeasonSelected(mContainers.get(mSelectedPosition).getItems());

                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Loads the layered indicator drawable and finds its gradient layer by id. It then sets that
     * layer's stroke to the 4dp spacing dimension converted to pixels and truncated to int,
     * coloured with the highlight color.
     */
    private Drawable getIndicatorDrawable(Context context) {
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.seasons_indicator);
        GradientDrawable drawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.season_indicator_layer);
        int strokeWidth = (int) context.getResources().getDimension(R.dimen.standard_spacing_4dp);
        drawable.setStroke(strokeWidth, ColorScheme.getHighlightColor());

        return layerDrawable;
    }

    @Override
    public int getItemCount() {
        return mContainers.size();
    }

    /**
     * Re-sends the currently selected season's items and redraws all rows. With an empty container
     * list, get throws IndexOutOfBoundsException.
     */
    public void handleOrientationChange() {

        if (mSeasonSelectListener != null)
            mSeasonSelectListener.onSeasonSelected(mContainers.get(mSelectedPosition).getItems());

        this.notifyDataSetChanged();
    }

    static private class SeasonViewHolder extends RecyclerView.ViewHolder {

        public SeasonViewHolder(View itemView) {
            super(itemView);

            mSeasonTitle = itemView.findViewById(R.id.season_title);
        }

        public TextView getSeasonTitle() {
            return mSeasonTitle;
        }

        private TextView mSeasonTitle;
    }

    /**
     * Receives the item list of the container that became selected.
     */
    public interface SeasonSelectListener {
        public void onSeasonSelected(List<Item> items);
    }

    public void setSeasonSelectListener(SeasonSelectListener listener) {
        mSeasonSelectListener = listener;
    }

    /**
     * An out-of-range pos is ignored, yet the listener is still notified with the previous
     * selection. For example, setSelected(5) with three seasons and season 1 selected reports
     * season 1's items again.
     */
    public void setSelected(int pos) {
        if (pos < mContainers.size() && pos >= 0) {
            mSelectedPosition = pos;
        }

        if (mSeasonSelectListener != null)
            mSeasonSelectListener.onSeasonSelected(mContainers.get(mSelectedPosition).getItems());
        this.notifyDataSetChanged();
    }
}
