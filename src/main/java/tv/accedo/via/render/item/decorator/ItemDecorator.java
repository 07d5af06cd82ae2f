package tv.accedo.via.render.item.decorator;

import android.content.Context;
import android.view.ViewGroup;

import tv.accedo.via.model.Item;

/**
 * Responsible for adding an overlay to an item view depending on the type of item that is
 * decorated.
 */
public interface ItemDecorator {

  /**
   * Apply decoration to an instance of an Item contained in the View parameter.
   *
   * @param item   The item to decorate
   * @param parent The parent in which the Item is contained.
   */
  void decorateItem(Context context, ViewGroup parent, Item item, boolean premiumIcon);

  /**
   * Layout resource inflated once per parent; it must contain decorator_view, item_icon,
   * clip_duration, premium_icon, bg_premium and crown_premium.
   */
  int getLayout();
}
