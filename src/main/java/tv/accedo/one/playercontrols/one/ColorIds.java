package tv.accedo.one.playercontrols.one;

import androidx.annotation.ColorRes;

import com.fexy.gousatv.R;

public final class ColorIds {
  /**
   * Colour resources of the player controls; their names are the keys under which the app theme
   * may override them.
   */
  @ColorRes
  public static final int textColor = R.color.textColor;
  @ColorRes
  public static final int focusedTextColor = R.color.focusedTextColor;
  @ColorRes
  public static final int focusedBackgroundColor = R.color.focusedBackgroundColor;
  @ColorRes
  public static final int thumbColor = R.color.thumbColor;
  @ColorRes
  public static final int liveThumbColor = R.color.liveThumbColor;
  @ColorRes
  public static final int cuePointColor = R.color.cuePointColor;
}
