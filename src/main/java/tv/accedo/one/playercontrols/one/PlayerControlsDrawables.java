/*
 * Names the drawable resource that OneSeekBar loads for its cue-point markers.
 */
package tv.accedo.one.playercontrols.one;

import com.fexy.gousatv.R;
import androidx.annotation.DrawableRes;

public final class PlayerControlsDrawables {

  @DrawableRes
  public static final int cuePointDrawableRes = R.drawable.ic_cuepoint;

}
