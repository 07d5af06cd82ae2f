/*
 * Binds a list of channel items to RecyclerView rows, optionally repeating the whole list 5000
 * times so scrolling can run on far in both directions. Adapter positions map back to items by
 * modulo the list size. One adapter position at a time is marked selected and shown activated.
 * Clicking a row moves that selection and reports the item index, not the adapter position, to the
 * listener. Each bind loads the channel image and uses the view tag to skip reloading a URL that
 * already loaded.
 */
package ui.epg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ProgramListChannelBinding;

import com.fexy.gousatv.R;

import app.device.BindingContextKt;
import app.device.DeviceUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import app.focus.StyleFactory;
import app.focus.ViewExtensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.config.Schedule;
import tv.accedo.one.core.model.content.ContentItem;

public final class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public final Schedule.Properties properties;
    public final BindingContext bindingContext;
    public final OnItemClickListener channelClickListener;
    /**
     * Holds a single copy of the channels, and every repeated block of adapter positions reads
     * from it.
     */
    public final ArrayList<ContentItem> items = new ArrayList<>();
    // How many times the item list is repeated in the adapter.
    public final int repeatCount;

    /**
     * Adapter position of the selected row, not an item index. It is -1 before any selection.
     */
    public int selectedPosition = -1;

    public ChannelAdapter(
        Schedule.Properties properties,
        BindingContext bindingContext,
        OnItemClickListener channelClickListener
    ) {
        this.properties = properties;
        this.bindingContext = bindingContext;
        this.channelClickListener = channelClickListener;
        repeatCount = properties.getChannelsRepeat() ? 5000 : 1;
    }

    public final ChannelAdapter setItems(
        List<ContentItem> newItems
    ) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
        return this;
    }

    /**
     * First position of the middle copy. With 10 items and 5000 repeats this is 10 * 2500 = 25000;
     * without repeating, 1 / 2 is 0, so the offset is 0.
     */
    public final int getMiddleOffset() {
        return items.size() * (repeatCount / 2);
    }

    public final void setSelectedPosition(int position) {
        // Rebinding the old position first clears its activated state before the new position is
        // stored and rebound as activated.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }


    @Override
    public int getItemCount() {
        return items.size() * repeatCount;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = DeviceUtils.getLayoutInflater(context);

        ProgramListChannelBinding binding = ProgramListChannelBinding.inflate(inflater, parent, false);

        ChannelViewHolder holder = new ChannelViewHolder(binding);

        FrameLayout root = holder.getBinding().getRoot();
        ViewExtensions.setRoundedBackground(root, properties.getChannelCornerRadius());

        holder.getBinding().title.setTextColor(StyleFactory.getItemColor(holder, R.color.buttonPrimaryForeground));
        holder.getBinding().getRoot().setOnClickListener(view -> onChannelClick(holder, view));

        return holder;
    }

    private void onChannelClick(ChannelViewHolder holder, View it) {
        setSelectedPosition(holder.getLayoutPosition());
        // The listener receives the item index, so adapter position 25003 with 10 items reports 3.
        channelClickListener.onItemClick(it, holder.getBindingAdapterPosition() % items.size());
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ContentItem item = items.get(position % items.size());
        BindingContext context = bindingContext.withBinding(item);

        // Only the exact selected position is activated, so other copies of the same channel stay
        // inactive.
        holder.itemView.setActivated(selectedPosition == position);

        ProgramListChannelBinding binding = holder.getBinding();

        // The title stays blank unless the image load fails, in which case the failure callback
        // fills it.
        binding.title.setText("");
        String imageUrl = BindingContextKt.urlForKeyPath(context, properties.getChannelImage());
        if (!Objects.equals(binding.image.getTag(), imageUrl)) {
            ResourceLoader loader = ResourceLoader.INSTANCE;
            AppCompatImageView image = binding.image;
            // Clearing the tag first means a load that fails or never finishes leaves no URL
            // behind, so the next bind tries again.
            image.setTag(null);

            // On success the URL is stored as tag; on failure a colored placeholder with the channel title is shown.
            loader.loadInto(image, imageUrl, CollectionsKt.emptyList(), true, null, false, () -> {
                binding.image.setTag(imageUrl);
                return Unit.INSTANCE;
            }, () -> {
                AppCompatImageView image2 = binding.image;
                FrameLayout frameLayout = binding.getRoot();
                int color = DeviceUtils.getViewColor(frameLayout, R.color.buttonPrimaryBackground);
                image2.setImageDrawable(new ColorDrawable(color));
                binding.title.setText(context.resolve(properties.getChannelTitle()));
                return Unit.INSTANCE;
            });
        }
    }
}
