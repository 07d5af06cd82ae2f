/*
 * Base view holder for the downloads list that keeps the item view and offers three bind hooks,
 * one per item kind. Each hook does nothing here, so a subclass overrides only the kinds it shows.
 */
package tv.accedo.one.app.downloads.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import tv.accedo.one.app.downloads.DownloadsFragment;
import tv.accedo.one.core.plugins.interfaces.DownloadManager;

public abstract class DownloadItemViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final View view;

    public DownloadItemViewHolder(@NotNull View itemView) {
        super(itemView);
        this.view = itemView;
    }

    public void bindHeader(@NotNull DownloadsFragment.DownloadHeader oneDownloadHeader) {

    }

    public void bindDownload(@NotNull DownloadManager.OneDownload oneDownload) {

    }

    public void bindCollection(@NotNull DownloadsFragment.DownloadCollection oneDownloadCollection) {

    }

}
