/*
 * Renders a video item as a list row: a card with thumbnail, title, a collapsible description and,
 * for download lists, a circular progress bar with one status icon. getViewHolder inflates the
 * row, and the holder applies theme colours and fonts once. bindData fills the row for each item.
 * The other two bind methods call it first, then add a bookmark decoration or download controls on
 * top. The holder's boundItem records which item the row currently shows, so the asynchronous
 * offline-catalogue callback in bindDownloadData can drop results meant for an item the recycled
 * row no longer holds.
 */
package tv.accedo.via.render.item.video;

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

import com.brightcove.player.edge.OfflineCatalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.model.Video;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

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
import tv.accedo.via.util.DownloadUtil;

public class ListVideoItem {

    public boolean supports(String templateId) {
        return "go-item-video".contains(templateId);
    }

    /**
     * Looks up each child view once, so binds never search the view tree. The fields are
     * package-visible, except the progress bar, which code outside the package can reach.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        final CardView resultView;
        final FrameLayout resultImageFrame;
        final ImageView resultImage;
        final TextView resultTitle;
        final TextView resultDesc;
        final RelativeLayout resultExpandButtonBackground;
        final ImageView resultExpandDescButton;
        public final CircularProgressBar downloadProgressBar;
        final ImageView downloadCompletedStatusDelete;
        final ImageView downloadPausedStatusDownload;
        final ImageView downloadDownloadingStatusPause;
        final ImageView downloadErrorStatusRefresh;
        /**
         * Set on every bindData call and compared by reference in the download callback; it stays
         * null until the holder is first bound.
         */
        Item boundItem;

        VideoViewHolder(View itemView) {
            super(itemView);
            resultView = (CardView) itemView.findViewById(R.id.result_view);
            resultImageFrame = (FrameLayout) itemView.findViewById(R.id.result_image_frame);
            resultImage = (ImageView) itemView.findViewById(R.id.result_image);
            resultTitle = (TextView) itemView.findViewById(R.id.result_title);
            resultDesc = (TextView) itemView.findViewById(R.id.result_description);
            resultExpandButtonBackground = (RelativeLayout) itemView
                    .findViewById(R.id.result_expand_button_background);
            resultExpandDescButton = (ImageView) itemView.findViewById(R.id.result_expand_button);
            downloadProgressBar = (CircularProgressBar) itemView.findViewById(R.id.progress_circular);
            downloadCompletedStatusDelete = (ImageView) itemView
                    .findViewById(R.id.completed_status_delete);
            downloadPausedStatusDownload = (ImageView) itemView
                    .findViewById(R.id.paused_status_download);
            downloadDownloadingStatusPause = (ImageView) itemView
                    .findViewById(R.id.downloading_status_pause);
            downloadErrorStatusRefresh = (ImageView) itemView
                    .findViewById(R.id.error_status_refresh);

            // Theme colours and typefaces are applied here, once per holder, and not in bindData,
            // so recycling the holder does not reapply them.
            resultView.setCardBackgroundColor(ColorScheme.getBackgroundColor());

            resultTitle.setTextColor(ColorScheme.getForegroundColor());
            resultTitle.setTypeface(Fonts.getHeadlineTypeface());

            resultDesc.setTextColor(ColorScheme.getForegroundColor());
            resultDesc.setTypeface(Fonts.getParagraphTypeface());

            resultExpandButtonBackground.setBackgroundColor(ColorScheme.getBackgroundColor());

            // The layout's arrow drawable is tinted in place with the foreground colour. The click
            // handler in bindData later swaps in freshly tinted assets from AssetDecorator.
            Drawable arrowUp = resultExpandDescButton.getDrawable();
            DrawableCompat.setTint(arrowUp, ColorScheme.getForegroundColor());
            resultExpandDescButton.setImageDrawable(arrowUp);
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; parent is
     * passed only so the root's layout params are resolved against it.
     */
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_video_item, parent, false);
        return new VideoViewHolder(v);
    }

    /**
     * Does nothing when the holder is not a VideoViewHolder. The description branch below clears
     * or sets the click listener on every bind, so a recycled holder never keeps a toggle from an
     * earlier item.
     */
    public void bindData(RecyclerView.ViewHolder holder, final Item item) {

        if (!(holder instanceof VideoViewHolder)) {
            return;
        }

        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;


        videoViewHolder.boundItem = item;
        videoViewHolder.resultTitle.setText(item.getTitle());


        String desc = getResultDesc(item);
        // getResultDesc can return null (a key present with a null value) as well as an empty
        // string. TextUtils.isEmpty treats both as empty, so the row hides both the description
        // and the arrow.
        if (TextUtils.isEmpty(desc)) {
            videoViewHolder.resultExpandDescButton.setVisibility(View.GONE);
            videoViewHolder.resultExpandButtonBackground.setOnClickListener(null);
            videoViewHolder.resultDesc.setVisibility(View.GONE);
        } else {
            videoViewHolder.resultDesc.setText(desc);

            videoViewHolder.resultExpandDescButton.setVisibility(View.VISIBLE);
            // Tapping the arrow's background toggles the description. If it is visible, the tap
            // hides it and shows the down asset; otherwise it shows it and uses the up asset.
            // Every tap fetches a newly tinted drawable.
            videoViewHolder.resultExpandButtonBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoViewHolder.resultDesc.getVisibility() == View.VISIBLE) {
                        videoViewHolder.resultDesc.setVisibility(View.GONE);
                        Drawable arrowDown = AssetDecorator.getHighlightedAsset(videoViewHolder.resultView.getContext(), "ic_keyboard_arrow_down_black_36dp", ColorScheme.getForegroundColor());
                        videoViewHolder.resultExpandDescButton.setImageDrawable(arrowDown);
                    }else {
                        videoViewHolder.resultDesc.setVisibility(View.VISIBLE);
                        Drawable arrowUp = AssetDecorator.getHighlightedAsset(videoViewHolder.resultView.getContext(), "ic_keyboard_arrow_up_black_36dp", ColorScheme.getForegroundColor());
                        videoViewHolder.resultExpandDescButton.setImageDrawable(arrowUp);
                    }
                }
            });

        }

        // Returning false on failure lets Glide carry on with its normal failure handling.
        // Returning true on success stops Glide from setting the bitmap itself, because
        // setScaledBitmap sets the image instead.
        ItemUtils.setListItemImage(videoViewHolder.resultImage, item, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ItemUtils.setScaledBitmap(resource, videoViewHolder.resultImage);
                return true;
            }
        });

        // Badges are drawn over the image frame; the last argument says whether the not-entitled
        // premium icon should appear.
        new SmallItemDecorator().decorateItem(videoViewHolder.resultView.getContext(), videoViewHolder.resultImageFrame, item, PremiumIconUtil.shouldShowNotEntitledIcon(item));
    }

    /**
     * Runs the plain bind and then overrides part of it: download rows never show a description or
     * an expand arrow, whatever bindData chose. The holder must be a VideoViewHolder, or the cast
     * below throws ClassCastException. videoDownloadStatus must be non-null, because a switch on a
     * null enum throws NullPointerException.
     */
    public void bindDownloadData(RecyclerView.ViewHolder holder, final Item item,double downloadPercentage, DownloadUtil.VideoDownloadStatus videoDownloadStatus, OfflineCatalog offlineCatalog) {


        bindData(holder, item);

        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

        videoViewHolder.resultExpandDescButton.setVisibility(View.GONE);
        videoViewHolder.resultExpandButtonBackground.setOnClickListener(null);
        videoViewHolder.resultDesc.setVisibility(View.GONE);
        videoViewHolder.downloadProgressBar.setVisibility(View.VISIBLE);
        // The cast drops the fraction: 42.9 becomes 42, and 99.9 shows as 99 until the status is
        // IS_DOWNLOADED, which forces 100.
        videoViewHolder.downloadProgressBar.setProgress((int) downloadPercentage);
        videoViewHolder.downloadProgressBar.setBackgroundColor(ColorScheme.getHighlightColor());
        videoViewHolder.downloadProgressBar.setProgressBarColor(ColorScheme.getSecondaryForegroundColor());
        videoViewHolder.downloadCompletedStatusDelete.setColorFilter(ColorScheme.getHighlightColor());
        videoViewHolder.downloadPausedStatusDownload.setColorFilter(ColorScheme.getHighlightColor());
        videoViewHolder.downloadErrorStatusRefresh.setColorFilter(ColorScheme.getHighlightColor());
        videoViewHolder.downloadDownloadingStatusPause.setColorFilter(ColorScheme.getHighlightColor());

        // Each listed status leaves exactly one of the four icons visible; NOT_DOWNLOADED and
        // IS_PAUSED share the download icon.
        switch (videoDownloadStatus){
            case NOT_DOWNLOADED:
            case IS_PAUSED:
                videoViewHolder.downloadPausedStatusDownload.setVisibility(View.VISIBLE);
                videoViewHolder.downloadCompletedStatusDelete.setVisibility(View.GONE);
                videoViewHolder.downloadErrorStatusRefresh.setVisibility(View.GONE);
                videoViewHolder.downloadDownloadingStatusPause.setVisibility(View.GONE);
                break;
            case IS_DOWNLOADING:
                videoViewHolder.downloadDownloadingStatusPause.setVisibility(View.VISIBLE);
                videoViewHolder.downloadCompletedStatusDelete.setVisibility(View.GONE);
                videoViewHolder.downloadPausedStatusDownload.setVisibility(View.GONE);
                videoViewHolder.downloadErrorStatusRefresh.setVisibility(View.GONE);
                break;
            case IS_DOWNLOADED:
                videoViewHolder.downloadProgressBar.setProgress(100);
                videoViewHolder.downloadCompletedStatusDelete.setVisibility(View.VISIBLE);
                videoViewHolder.downloadPausedStatusDownload.setVisibility(View.GONE);
                videoViewHolder.downloadErrorStatusRefresh.setVisibility(View.GONE);
                videoViewHolder.downloadDownloadingStatusPause.setVisibility(View.GONE);
                break;
            case ERROR:
                videoViewHolder.downloadErrorStatusRefresh.setVisibility(View.VISIBLE);
                videoViewHolder.downloadCompletedStatusDelete.setVisibility(View.GONE);
                videoViewHolder.downloadPausedStatusDownload.setVisibility(View.GONE);
                videoViewHolder.downloadDownloadingStatusPause.setVisibility(View.GONE);
                break;
        }

      // The catalogue answers through a callback that can arrive at once or later. When the video
      // is not downloadable and the holder still shows this item, the callback hides every
      // download control, whatever the switch showed.
      offlineCatalog.findVideoByID((String) item.getAttributes().get("assetId"), new VideoListener() {
          @Override
          public void onVideo(Video video) {

              // The row may have been rebound to another item before the catalogue answered.
              // Comparing by reference drops such stale results, so they cannot hide another
              // item's controls.
              if (videoViewHolder.boundItem != item) {
                  return;
              }
              if(!offlineCatalog.isVideoDownloadable(video)){
                  videoViewHolder.downloadProgressBar.setVisibility(View.GONE);
                  videoViewHolder.downloadCompletedStatusDelete.setVisibility(View.GONE);
                  videoViewHolder.downloadPausedStatusDownload.setVisibility(View.GONE);
                  videoViewHolder.downloadErrorStatusRefresh.setVisibility(View.GONE);
                  videoViewHolder.downloadDownloadingStatusPause.setVisibility(View.GONE);
              }
          }
      });
    }

    /**
     * Binds as bindData(holder, item) and then, only when itemSection is above zero, overlays a
     * bookmark on the image frame with itemSection passed through unchanged; zero or a negative
     * value adds nothing.
     */
    public void bindData(RecyclerView.ViewHolder holder, final Item item, int itemSection) {

        if (!(holder instanceof VideoViewHolder)) {
            return;
        }

        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

        bindData(holder, item);

        if (itemSection > 0) {
            ListBookmarkDecorator listBookmarkDecorator = new ListBookmarkDecorator();
            listBookmarkDecorator.decorateItem(videoViewHolder.resultImageFrame, item, itemSection);
        }
    }

    /**
     * Prefers shortDescription whenever that key exists, even if its value is empty. Otherwise it
     * falls back to description, cut to its first 256 characters plus "..." when longer. A
     * 300-character description becomes 256 characters and the ellipsis, 259 in all; a
     * 256-character one is returned whole. With neither key the result is the empty string.
     */
    private String getResultDesc(Item item) {
        Map<String, String> props = item.getAttributes();
        String resultDesc = "";
        if (props.containsKey("shortDescription")) {
            resultDesc = props.get("shortDescription");
        } else if (props.containsKey("description")) {
            String description = props.get("description");

            // A key that is present with a null value gives null.
            if (description != null && description.length() > 256) {
                resultDesc = description.substring(0,256) + "...";
            } else {
                resultDesc = props.get("description");
            }
        }

        return resultDesc;
    }
}
