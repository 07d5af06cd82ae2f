package tv.accedo.one.playercontrols.one;

import androidx.annotation.IdRes;

import com.fexy.gousatv.R;

public final class PlayerControlsIds {
  /**
   * View ids of the player controls and track dialog layouts, as their view bindings look them up.
   */
  @IdRes
  public static final int background_image = R.id.background_image;
  @IdRes
  public static final int bottom_layout = R.id.bottom_layout;
  @IdRes
  public static final int buffer_progress = R.id.buffer_progress;
  @IdRes
  public static final int captions_image = R.id.captions_image;
  @IdRes
  public static final int cast_image = R.id.cast_image;
  @IdRes
  public static final int chapter_list = R.id.chapter_list;
  @IdRes
  public static final int controls_layout = R.id.controls_layout;
  @IdRes
  public static final int current_time_text = R.id.current_time_text;
  @IdRes
  public static final int duration_text = R.id.duration_text;
  @IdRes
  public static final int episode_list = R.id.episode_list;
  @IdRes
  public static final int footer_text = R.id.footer_text;
  @IdRes
  public static final int forward_image = R.id.forward_image;
  @IdRes
  public static final int fullscreen_image = R.id.fullscreen_image;
  @IdRes
  public static final int guideline_bottom = R.id.guideline_bottom;
  @IdRes
  public static final int guideline_end = R.id.guideline_end;
  @IdRes
  public static final int guideline_start = R.id.guideline_start;
  @IdRes
  public static final int guideline_top = R.id.guideline_top;
  @IdRes
  public static final int live_label_text = R.id.live_label_text;
  @IdRes
  public static final int loading_progress = R.id.loading_progress;
  @IdRes
  public static final int next_image = R.id.next_image;
  @IdRes
  public static final int overlay_layout = R.id.overlay_layout;
  @IdRes
  public static final int overlay_view = R.id.overlay_view;
  @IdRes
  public static final int play_button_image = R.id.play_button_image;
  @IdRes
  public static final int previous_image = R.id.previous_image;
  @IdRes
  public static final int rewind_image = R.id.rewind_image;
  @IdRes
  public static final int seek_bar = R.id.seek_bar;
  @IdRes
  public static final int seek_bar_divider = R.id.seek_bar_divider;
  @IdRes
  public static final int seek_bar_layout = R.id.seek_bar_layout;
  @IdRes
  public static final int settings_image = R.id.settings_image;
  @IdRes
  public static final int share_image = R.id.share_image;
  @IdRes
  public static final int title_divider = R.id.title_divider;
  @IdRes
  public static final int title_text = R.id.title_text;
  @IdRes
  public static final int touch_area = R.id.touch_area;
  @IdRes
  public static final int volume_image = R.id.volume_image;
}
