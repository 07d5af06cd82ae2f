/*
 * Names the style resource for the player's seek bar.
 */
package tv.accedo.one.playercontrols.one;

import com.fexy.gousatv.R;
import androidx.annotation.StyleRes;

public final class PlayerControlsStyles {
  @StyleRes
  public static final int seekBarStyle = R.style.SeekBarStyle;

}
