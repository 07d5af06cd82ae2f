/*
 * Draws a watched-progress bar for an item. The bar is hidden when no user is logged in or the
 * duration attribute is not numeric. Otherwise the foreground bar is sized as a share of the
 * background bar's width once layout has measured it.
 */
package tv.accedo.via.render.item.decorator;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.UserUtils;

/**
 * Decorates an Item based on whether it was already accessed.
 */
public class ListBookmarkDecorator {

  /**
   * bookmarkPosition must use the same unit as the video-duration attribute, since the two are
   * compared and divided.
   */
  public void decorateItem(
      final ViewGroup parent,
      final Item item,
      final int bookmarkPosition) {
    final View bookmarkContainer = parent.findViewById(R.id.bookmarks_container);
    if (!UserUtils.isLoggedIn()) {
      bookmarkContainer.setVisibility(View.GONE);
      return;
    }
    bookmarkContainer.setVisibility(View.VISIBLE);

    Map<String, String> attributes = item.getAttributes();
    final View bookmarkBackground = parent.findViewById(R.id.bookmark_duration_background);
    final View bookmarkForeground = parent.findViewById(R.id.bookmark_duration_foreground);
    final int duration;
    // A missing or empty duration becomes 0. A non-numeric value hides the bookmark, as on the
    // details screen.
    if (!TextUtils.isEmpty(attributes.get("video-duration"))) {
      try {
        duration = Integer.parseInt(attributes.get("video-duration"));
      } catch (NumberFormatException e) {
        bookmarkContainer.setVisibility(View.GONE);
        return;
      }
    } else {
      duration = 0;
    }

    bookmarkBackground.setBackgroundColor(
        ColorScheme.getGradientFromSecondaryForeground(0.15f)
    );

    bookmarkForeground.setBackgroundColor(
        ColorScheme.getSecondaryHighlightColor()
    );
    // If the observer is already dead no width can be measured, so the colours stay set but the
    // bar width is left unchanged.
    ViewTreeObserver vto = bookmarkBackground.getViewTreeObserver();
    if (!vto.isAlive()) {
      return;
    }

    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removing the listener first makes the sizing run once per call, and the measured width
        // is only valid after layout.
        bookmarkBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int fullLength = bookmarkBackground.getMeasuredWidth();
        // A full watch copies the background's width so both bars match exactly without rounding.
        if(bookmarkPosition == duration) {
          ViewGroup.LayoutParams fullParams = bookmarkForeground.getLayoutParams();
          fullParams.width = bookmarkBackground.getLayoutParams().width;
          bookmarkForeground.setLayoutParams(fullParams);
        } else {
          ViewGroup.LayoutParams layoutParams = bookmarkForeground.getLayoutParams();
          // Example: position 30 of duration 120 on a 400 px bar gives 30 / 120 * 400 = 100 px,
          // and floor keeps the bar from overshooting by rounding up.
          layoutParams.width = (int) Math.floor(((float) bookmarkPosition) / duration * fullLength);
          bookmarkForeground.setLayoutParams(layoutParams);
        }
      }
    });
  }
}
