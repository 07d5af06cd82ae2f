/*
 * Lists the player's selectable tracks in a RecyclerView and records which one is selected. The
 * selected position lives in a MutableLiveData that is exposed read-only as selectedIndex. Tapping
 * a row calls selectTrack, which posts the new position and asks for the old and new rows to be
 * rebound. Binding marks a row selected when its position equals the stored index and shows the
 * track's display text, while view creation applies colours that react to focus and selection.
 */
package tv.accedo.one.playercontrols.one;

import com.fexy.gousatv.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.device.DeviceUtils;

import kotlin.jvm.internal.Intrinsics;

import app.logging.Logger;

import tv.accedo.one.core.plugins.interfaces.VideoPlayer;

public final class TrackListAdapter extends RecyclerView.Adapter<TrackListAdapter.TrackViewHolder> {
  /**
   * Kept by reference; adapter positions index straight into it.
   */
  public final List<VideoPlayer.TrackFormat> trackList;
  public final ColorStateList textColorList;
  public final ColorStateList backgroundTintList;
  public final MutableLiveData<Integer> selectedIndexData;
  public final LiveData<Integer> selectedIndex;

  public TrackListAdapter(Context context, List<VideoPlayer.TrackFormat> list) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(list, "trackList");
    this.trackList = list;
    // States are matched in order and the first match wins, so a focused row uses the focused tint
    // even when selected, a selected unfocused row uses the full foreground colour, and any other
    // row uses it at 70% alpha.
    this.textColorList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused}, new int[]{android.R.attr.state_selected}, new int[0]}, new int[]{DeviceUtils.getAppColor(context, R.color.tvPlayerControlButtonTintFocused), DeviceUtils.getAppColor(context, R.color.videoPlayerOverlayForeground), DeviceUtils.getAppColorWithAlpha(context, R.color.videoPlayerOverlayForeground, 0.7f)});
    // Focused rows get the focused background; every other row gets the foreground colour at 5%
    // alpha.
    this.backgroundTintList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused}, new int[0]}, new int[]{DeviceUtils.getAppColor(context, R.color.tvPlayerControlButtonBackgroundFocused), DeviceUtils.getAppColorWithAlpha(context, R.color.videoPlayerOverlayForeground, 0.05f)});
    // The same object backs both fields, so outside code can observe the selection but only
    // selectTrack changes it.
    MutableLiveData<Integer> mutableLiveData = new MutableLiveData<>();
    this.selectedIndexData = mutableLiveData;
    this.selectedIndex = mutableLiveData;
  }

  public final void selectTrack(int i) {
    // Out-of-range positions, negatives included, are logged and ignored, and the selection stays
    // as it was.
    if (i >= this.trackList.size() || i < 0) {
      Logger.log("Selected position is incorrect: " + i + ", while track list size: " + this.trackList.size());
      return;
    }
    // The previous index is read before posting so that its row can be rebound and lose the
    // selected look.
    Number number = (Integer) this.selectedIndex.getValue();
    // postValue delivers the value on the main thread later rather than at once.
    this.selectedIndexData.postValue(Integer.valueOf(i));
    if (number != null) {
      notifyItemChanged(number.intValue());
    }
    notifyItemChanged(i);
  }

  public final VideoPlayer.TrackFormat getTrackFormat(int i) {
    return (VideoPlayer.TrackFormat) this.trackList.get(i);
  }

  @Override
  public int getItemCount() {
    return this.trackList.size();
  }

  public final LiveData<Integer> getSelectedIndex() {
    return this.selectedIndex;
  }

  @Override
  public void onBindViewHolder(TrackViewHolder trackViewHolder, int i) {
    Intrinsics.checkNotNullParameter(trackViewHolder, "viewHolder");
    View view = trackViewHolder.itemView;
    Integer num = (Integer) this.selectedIndex.getValue();
    view.setSelected(num != null && num.intValue() == i);
    // The listener uses the position captured when the row was bound.
    trackViewHolder.itemView.setOnClickListener(clickedView -> onBindViewHolder$lambda0(this, i, clickedView));
    View itemView = trackViewHolder.itemView;
    Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
    // Text is set only when the row view is itself a TextView.
    if (itemView instanceof TextView) {
      ((TextView) itemView).setText(getTrackFormat(i).getDisplayText());
    }
  }

  @Override
  public TrackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
    // Inflated without attaching to the parent; RecyclerView attaches it.
    View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(PlayerControlsLayouts.trackItemLayout, viewGroup, false);
    Intrinsics.checkNotNullExpressionValue(inflate, "from(viewGroup.context).…r_item, viewGroup, false)");
    TrackViewHolder trackViewHolder = new TrackViewHolder(inflate);
    // Tints are set once per created view rather than on every bind, since the colour state lists
    // themselves switch with focus and selection.
    trackViewHolder.itemView.setBackgroundTintList(this.backgroundTintList);
    View view = trackViewHolder.itemView;
    Intrinsics.checkNotNullExpressionValue(view, "itemView");
    if (view instanceof AppCompatTextView) {
      ((AppCompatTextView) view).setTextColor(this.textColorList);
      TextViewCompat.setCompoundDrawableTintList((TextView) view, this.textColorList);
    }
    return trackViewHolder;
  }

  public static final void onBindViewHolder$lambda0(TrackListAdapter trackListAdapter, int i, View view) {
    Intrinsics.checkNotNullParameter(trackListAdapter, "this$0");
    trackListAdapter.selectTrack(i);
  }

  public static final class TrackViewHolder extends RecyclerView.ViewHolder {
    public TrackViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "view");
    }
  }
}
