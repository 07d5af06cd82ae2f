/*
 * Names the layout resources for the player controls; TrackListAdapter inflates trackItemLayout
 * for each track row.
 */
package tv.accedo.one.playercontrols.one;

import com.fexy.gousatv.R;
import androidx.annotation.LayoutRes;

public final class PlayerControlsLayouts {
  @LayoutRes
  public static final int controlsLayout = R.layout.controls_layout;
  @LayoutRes
  public static final int dialogLayout = R.layout.dialog_layout;
  @LayoutRes
  public static final int trackItemLayout = R.layout.track_item_layout;

}
