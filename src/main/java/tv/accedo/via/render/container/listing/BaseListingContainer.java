/*
 * Lays out a container's items as a grid of rows inside a LinearLayout. modifyGridViews sizes the
 * columns from the screen width and asks RendererUtils.optimizeGrid to build rows of fixed-size
 * cells. render then walks those cells in order, renders each item with the renderer found for its
 * prefixed type id and registers navigation clicks. Subclasses supply only the aspect ratio,
 * template id, item template prefix and image type. Both render paths run modifyGridViews before
 * render, since render reads the cells it produced.
 */
package tv.accedo.via.render.container.listing;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.navigation.NavigationManager;
import tv.accedo.via.render.DefaultRendererLocator;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.container.ContainerDecorator;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.container.DefaultContainerDecorator;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.util.render.RendererUtils;

/**
 * Abstract base class that handles rendering all grid items in a consistent way.
 */
public abstract class BaseListingContainer implements ContainerRenderer {

  /**
   * Width and height parts of the cell aspect ratio; only their quotient matters, in createView.
   */
  private float mWidthRatio;
  private float mHeightRatio;
  private String mTemplateId;
  /**
   * Prepended to each item's type id to choose its item renderer, see getItemTypeId.
   */
  private String mTemplatePrefix;
  private String mImageType;

  private ContainerDecorator mContainerDecorator = DefaultContainerDecorator.getInstance();
  private NavigationManager mNavigationManager = DefaultNavigationManager.getInstance();

  public BaseListingContainer(float widthRatio, float heightRatio, String templateId,
      String templatePrefix, String imageType) {
    mWidthRatio = widthRatio;
    mHeightRatio = heightRatio;
    mTemplateId = templateId;
    mTemplatePrefix = templatePrefix;
    mImageType = imageType;
  }

  @Override public boolean supports(String templateId) {
    return mTemplateId.equalsIgnoreCase(templateId);
  }

  @Override public void renderFromEmptyView(Container model, ViewGroup containerView) {
    mContainerDecorator.decorateEmptyView(model, containerView, false);

    Context context = containerView.getContext();

    LinearLayout gridRoot = (LinearLayout) LayoutInflater.from(context)
        .inflate(R.layout.container_grid, containerView, false);

    containerView.addView(gridRoot);

    modifyGridViews(model, context, gridRoot);

    // The true here, and the false on the populated path, are passed through to
    // RendererUtils.optimizeRendering as its attach flag.
    render(model, gridRoot, true);
  }

  private void modifyGridViews(Container model, Context context, LinearLayout gridRoot) {
    // render filters the same list again; both calls must yield the same items, because the cells
    // built here are filled index by index there.
    List<Item> items = RendererUtils.filterOutItemsWhichShouldNotRender(model.getItems());

    int columnWidth = context.getResources()
        .getDimensionPixelSize(R.dimen.portrait_listing_container_columnWidth);

    // Calculate the widthFactor
    final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Example: a 1080 px wide screen with a 300 px column width gives 1080 / 300 = 3 columns of
    // 360 px each; Math.max keeps one column when the screen is narrower than a column.
    int numberOfColumns = Math.max(1, displayMetrics.widthPixels / columnWidth);
    int widthFactor = displayMetrics.widthPixels / numberOfColumns;

    // Rounds up so a partial last row still gets a row, e.g. 7 items over 3 columns gives 3 rows.
    int numberOfRows = (int) Math.ceil((double) items.size() / numberOfColumns);
    RendererUtils.optimizeGrid(gridRoot, numberOfRows, numberOfColumns, items,
        new DefaultGridItemViewCreator(context, widthFactor));
  }

  private void render(Container model, ViewGroup containerView, boolean shouldAttach) {
    List<Item> items = RendererUtils.filterOutItemsWhichShouldNotRender(model.getItems());
    items = ItemUtils.addImageTypeToItemAttributes(items, mImageType);
    Context context = containerView.getContext();

    int itemsRendered = 0;

    // Cells are filled in row order with one running index, so the grid must not hold more cells
    // than there are filtered items, or items.get fails.
    for (int i = 0; i < containerView.getChildCount(); i++) {
      LinearLayout row = (LinearLayout) containerView.getChildAt(i);
      for (int j = 0; j < row.getChildCount(); j++) {
        ViewGroup viewCell = (ViewGroup) row.getChildAt(j);
        Item item = items.get(itemsRendered);

        // Looks up the renderer registered under the prefixed id, so a landscape listing asks for
        // "landscape-go-item-video" rather than "go-item-video".
        RendererUtils.optimizeRendering(
            DefaultRendererLocator.getInstance().getItemRenderer(getItemTypeId(item.getTypeId())),
            item, viewCell, shouldAttach);
        itemsRendered++;

        // Apply a click listener
        ContainerClickListener.registerNavigationClickListeners(mNavigationManager, context,
            viewCell, item, row, true);
      }
    }
  }

  @Override public void renderFromPopulatedView(Container model, ViewGroup containerView) {
    mContainerDecorator.decoratePopulatedView(model, containerView);
    // Expects containerView to have been built by renderFromEmptyView, which inflated the layout
    // holding container_grid_root.
    LinearLayout gridRoot = (LinearLayout) containerView.findViewById(R.id.container_grid_root);
    modifyGridViews(model, gridRoot.getContext(), gridRoot);

    render(model, gridRoot, false);
  }

  private String getItemTypeId(String typeId) {
    return mTemplatePrefix + typeId;
  }

  /**
   * {@link tv.accedo.via.util.render.RendererUtils.GridItemViewCreator} that creates a wrapping
   * {@link FrameLayout} around the actual item view to precisely control its dimensions.
   */
  private class DefaultGridItemViewCreator implements RendererUtils.GridItemViewCreator {

    private Context mContext;
    private int mWidthFactor;

    public DefaultGridItemViewCreator(Context context, int widthFactor) {
      mContext = context;
      mWidthFactor = widthFactor;
    }

    @Override public View createView() {
      FrameLayout frameContainer = new FrameLayout(mContext);

      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);

      params.width = mWidthFactor;
      // Height follows the aspect ratio: a 360 px wide cell is 360 * 3 / 2 = 540 px high for 2:3,
      // and 360 * 9 / 16 = 202.5, truncated to 202 px, for 16:9.
      params.height = (int) (mHeightRatio * params.width / mWidthRatio);

      frameContainer.setLayoutParams(params);

      return frameContainer;
    }
  }

}
