/*
 * Shows one season header row in the downloads list. The constructor colors the header text once
 * from a style lookup, bindHeader fills in its text, and swiping is allowed only while the public
 * selected flag is true.
 */
package app.downloads.items;

import android.content.Context;
import android.view.ViewGroup;

import com.fexy.gousatv.R;

import decoration.SwipeBackgroundCallback;

import app.ui.binding.DownloadsSeasonHeaderBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.device.DeviceUtils;
import app.focus.StyleFactory;

import tv.accedo.one.app.downloads.DownloadsFragment;
import tv.accedo.one.app.downloads.views.DownloadItemViewHolder;

public final class DownloadHeaderViewHolder extends DownloadItemViewHolder implements SwipeBackgroundCallback.Swipeable {

    public final DownloadsSeasonHeaderBinding binding;

    public DownloadHeaderViewHolder(ViewGroup parent, DownloadsSeasonHeaderBinding binding) {
        super(binding.getRoot());

        this.binding = binding;

        // The color is resolved and applied once here, so rebinding the holder with another header
        // keeps the same color.
        this.binding.textSeasonHeader.setTextColor(StyleFactory.getItemColor(this, R.color.pageParagraphForeground));
    }

    // Bit 2 of defaults means no binding was given, so one is inflated from the parent.
    public DownloadHeaderViewHolder(ViewGroup parent, DownloadsSeasonHeaderBinding binding, int defaults, DefaultConstructorMarker marker) {
        this(parent, (defaults & 2) != 0 ? inflateBinding(parent) : binding);
    }

    @Override
    public boolean isSwipeEnabled() {
        // selected starts false, so a new holder can't be swiped until something sets the field.
        return this.selected;
    }

    @Override
    public void bindHeader(DownloadsFragment.DownloadHeader oneDownloadHeader) {
        this.binding.textSeasonHeader.setText(oneDownloadHeader.getHeader());
    }

    private static DownloadsSeasonHeaderBinding inflateBinding(ViewGroup parent) {
        Context context = parent.getContext();
        // Passing false inflates without adding the view to parent, which only supplies layout
        // parameters. The base class then receives the root as the holder's item view.
        DownloadsSeasonHeaderBinding inflate = DownloadsSeasonHeaderBinding.inflate(DeviceUtils.getLayoutInflater(context), parent, false);
        return inflate;
    }

    /**
     * Read by isSwipeEnabled each time it is asked.
     */
    public boolean selected;
}
