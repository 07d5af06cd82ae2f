/*
 * Chooses the small overlay layout for the shared item decorator logic.
 */
package tv.accedo.via.render.item.decorator;

import tv.accedo.via.R;

/**
 * For a small item.
 */
public class SmallItemDecorator extends ItemDecoratorImpl {

  @Override
  public int getLayout() {
    return R.layout.item_decorator_small;
  }
}
