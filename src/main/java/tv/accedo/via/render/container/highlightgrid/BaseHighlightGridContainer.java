/*
 * Lays out and fills a highlight grid. The first renderable item is drawn large on the left at two
 * column widths, the next items fill two side rows to its right, and the rest go into a bottom
 * grid. The column count depends on device type and orientation, and each cell width is the screen
 * width divided by that count, with heights taken from the width/height ratio. Both render entry
 * points first resize the view tree in modifyGridViews, adding or removing side views to match the
 * item count, and then call render. render walks the same views in order and binds items to them
 * through a running index. Subclasses only supply the ratios, column counts, template id, renderer
 * prefix and image type.
 */
package tv.accedo.via.render.container.highlightgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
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
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.render.RendererUtils;

public abstract class BaseHighlightGridContainer implements ContainerRenderer {
    /**
     * render stores this string in the first item's attributes, as both the key and the value.
     */
    public static final String HIGHLIGHTED_ITEM = "HIGHLIGHTED_ITEM";
    /**
     * Shared singletons: the decorator prepares the wrapper before each render, and the navigation
     * manager is passed to every click listener that render registers.
     */
    private ContainerDecorator mContainerDecorator = DefaultContainerDecorator.getInstance();
    private NavigationManager mNavigationManager = DefaultNavigationManager.getInstance();

    /**
     * Aspect ratio of every cell. Heights are computed as width * mHeightRatio / mWidthRatio.
     */
    private float mWidthRatio;
    private float mHeightRatio;
    /**
     * Column counts per device type and orientation, chosen by getColumns. Zero would divide by
     * zero in modifyGridViews, and two or fewer leaves no side views.
     */
    private int mTabletPortraitColumns;
    private int mTabletLandscapeColumns;
    private int mPhonePortraitColumns;
    private int mPhoneLandscapeColumns;
    /**
     * supports matches against the template id. The prefix is put before item type ids to select
     * item renderers, and render adds the image type to the items' attributes.
     */
    private String mTemplateId;
    private String mTemplatePrefix;
    private String mImageType;

    public BaseHighlightGridContainer(float widthRatio, float heightRatio,
                                      int tabletPortraitColumns, int tabletLandscapeColumns,
                                      int phonePortraitColumns, int phoneLandscapeColumns,
                                      String templateId, String templatePrefix, String imageType) {
        this.mWidthRatio = widthRatio;
        this.mHeightRatio = heightRatio;
        this.mTabletPortraitColumns = tabletPortraitColumns;
        this.mTabletLandscapeColumns = tabletLandscapeColumns;
        this.mPhonePortraitColumns = phonePortraitColumns;
        this.mPhoneLandscapeColumns = phoneLandscapeColumns;
        this.mTemplateId = templateId;
        this.mTemplatePrefix = templatePrefix;
        this.mImageType = imageType;
    }

    @Override
    public boolean supports(String templateId) {
        // The match ignores case; mTemplateId must be non-null or this throws.
        return mTemplateId.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Container container, ViewGroup container_wrapper) {
        mContainerDecorator.decorateEmptyView(container, container_wrapper, false);
        Context context = container_wrapper.getContext();
        // The view is inflated with attachToRoot false and then added explicitly, so it gets
        // layout params from container_wrapper but is added only once.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.container_highlight_grid, container_wrapper, false);
        container_wrapper.addView(itemView);

        // Sizing has to come before render, because render binds items to whatever side and grid
        // views modifyGridViews leaves in place. This path passes true as the first-init flag.
        modifyGridViews(container, context, itemView);
        render(container, itemView, true);
    }

    /**
     * Resizes the view tree for the current items. Example: 3 columns on a 1200 px wide screen
     * give 400 px segments. With five items and no side views yet, item 0 is the highlight and
     * each side row takes one view (3 - 2), so items 1 and 2 sit beside it. The grid start index
     * is then 2 + 1 = 3, and items 3 and 4 go to the bottom grid.
     */
    private void modifyGridViews(Container container, Context context, ViewGroup containerItem) {
        List<Item> itemList = RendererUtils.filterOutItemsWhichShouldNotRender(container.getItems());
        int renderColumns = getColumns(context);
        int segmentLeft = context.getResources().getDisplayMetrics().widthPixels / renderColumns;
        // Every item counts toward totalRows, including the highlight and the side items; 5 items
        // over 3 columns give ceil(5 / 3) = 2.
        int totalRows = (int) Math.ceil((double) itemList.size() / renderColumns);
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewGroup topContainerLayout = (ViewGroup) containerItem.findViewById(R.id.container_highlight_grid_top_container);
        buildLeftPart(itemList, segmentLeft, topContainerLayout, inflater);

        // Side candidates are every item after the highlight; with one item or none the list is
        // empty.
        List<Item> fullRightItemList = itemList.size() > 1 ? itemList.subList(1, itemList.size()) : new ArrayList<Item>();
        buildRightPart(fullRightItemList, renderColumns, segmentLeft, inflater, topContainerLayout);

        ViewGroup bottomContainerLayout = (ViewGroup) containerItem.findViewById(R.id.container_highlight_grid_bottom_container);
        // The first bottom-grid item comes right after the side views that actually exist after
        // buildRightPart, plus one for the highlight. Side items beyond row capacity get no view
        // and move into the grid.
        int beginningOfGridRenderIndex = getTotalChildCount((ViewGroup) topContainerLayout.findViewById(R.id.highlightgrid_highlight_right)) + 1;
        List<Item> bottomItemList = itemList.size() > beginningOfGridRenderIndex ? itemList.subList(beginningOfGridRenderIndex, itemList.size()) : new ArrayList<Item>();
        RendererUtils.optimizeGrid(bottomContainerLayout, totalRows, renderColumns, bottomItemList, new DefaultGridItemViewCreator(context, segmentLeft));
    }

    /**
     * Creates empty bottom-grid cells one segment wide, with height from the enclosing renderer's
     * ratio. A 400 px segment at 16:9 gives 400 * 9 / 16 = 225 px.
     */
    private class DefaultGridItemViewCreator implements RendererUtils.GridItemViewCreator {
        private Context mContext;
        private int mWidthFactor;
        public DefaultGridItemViewCreator(Context context, int width_factor) {
            mContext = context;
            mWidthFactor = width_factor;
        }
        @Override
        public View createView() {
            FrameLayout insertedItemLayout = new FrameLayout(mContext);
            FrameLayout.LayoutParams insertedItemLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            insertedItemLayoutParams.width = mWidthFactor;
            insertedItemLayoutParams.height = (int) (mWidthFactor * mHeightRatio / mWidthRatio);
            insertedItemLayout.setLayoutParams(insertedItemLayoutParams);
            return insertedItemLayout;
        }
    }

    /**
     * Adds up the children of each child of container, which counts the side views across all side
     * rows. Each direct child must be a ViewGroup, or the cast throws.
     */
    private int getTotalChildCount(ViewGroup container) {
        int totalChildCount = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            totalChildCount += ((ViewGroup) container.getChildAt(i)).getChildCount();
        }

        return totalChildCount;
    }

    /**
     * @param renderColumns Number of columns this container is meant to render
     * @param segmentWidth  Width of each column in pixels
     * @param containerItem The container item view object
     */
    private void buildRightPart(List<Item> itemList, int renderColumns, int segmentWidth, LayoutInflater inflater, ViewGroup containerItem) {
        // The highlight takes two columns, so each side row holds at most renderColumns - 2 views.
        // With 3 columns that is one per row; with 2 columns it is none.
        int maxChildCount = renderColumns - 2;
        ViewGroup rightContainerParentLayout = (ViewGroup) containerItem.findViewById(R.id.highlightgrid_highlight_right);
        ViewGroup rightContainerTopLayout = (ViewGroup) rightContainerParentLayout.findViewById(R.id.highlightgrid_highlight_right_top);
        ViewGroup rightContainerBottomLayout = (ViewGroup) rightContainerParentLayout.findViewById(R.id.highlightgrid_highlight_right_bottom);

        // A negative value means fewer side views than side items, and a positive one means more.
        // The comparison is with the item count, not with row capacity.
        int itemsToManipulate = (rightContainerTopLayout.getChildCount() + rightContainerBottomLayout.getChildCount()) - itemList.size();
        if (itemsToManipulate < 0) {
            itemsToManipulate = Math.abs(itemsToManipulate);
            // Fills the top row before the bottom row and stops once both reach maxChildCount,
            // even if items remain. Each new view is one segment wide.
            for (int i = 0; i < itemsToManipulate; i++) {
                if (rightContainerTopLayout.getChildCount() < maxChildCount) {
                    ViewGroup rightContainerItemTopLayout = (ViewGroup) inflater.inflate(R.layout.container_highlightgrid_highlight_side_top, rightContainerTopLayout, false);
                    ViewGroup.LayoutParams rightContainerItemTopLayoutParams = rightContainerItemTopLayout.getLayoutParams();
                    rightContainerItemTopLayoutParams.width = segmentWidth;
                    rightContainerItemTopLayout.setLayoutParams(rightContainerItemTopLayoutParams);
                    rightContainerTopLayout.addView(rightContainerItemTopLayout);
                } else if (rightContainerBottomLayout.getChildCount() < maxChildCount) {
                    ViewGroup rightContainerItemBottomLayout = (ViewGroup) inflater.inflate(R.layout.container_highlightgrid_highlight_side_bottom, rightContainerBottomLayout, false);
                    ViewGroup.LayoutParams rightContainerItemBottomLayoutParams = rightContainerItemBottomLayout.getLayoutParams();
                    rightContainerItemBottomLayoutParams.width = segmentWidth;
                    rightContainerItemBottomLayout.setLayoutParams(rightContainerItemBottomLayoutParams);
                    rightContainerBottomLayout.addView(rightContainerItemBottomLayout);
                } else {
                    break;
                }
            }
        } else if (itemsToManipulate > 0) {
            // Surplus views are removed from the end of the bottom row first, then from the top
            // row, so the top row keeps its views longest.
            for (int i = 0; i < itemsToManipulate; i++) {
                if (rightContainerBottomLayout.getChildCount() > 0) {
                    rightContainerBottomLayout.removeViewAt(rightContainerBottomLayout.getChildCount() - 1);
                } else if (rightContainerTopLayout.getChildCount() > 0) {
                    rightContainerTopLayout.removeViewAt(rightContainerTopLayout.getChildCount() - 1);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * @param segmentWidth  Width of each column in pixels
     * @param containerItem The container item view object
     */
    private void buildLeftPart(List<Item> itemList, int segmentWidth, ViewGroup containerItem, LayoutInflater inflater) {
        // An existing highlight view found by id is reused, and one is inflated only when it is
        // missing, so repeated renders do not stack views. With no items the view is removed
        // instead.
        ViewGroup leftContainerLayout = (ViewGroup) containerItem.findViewById(R.id.highlightgrid_highlight_left);
        ViewGroup leftContainerItemLayout = (ViewGroup) leftContainerLayout.findViewById(R.id.container_highlightgrid_highlight_left_item);
        if (itemList.size() > 0) {
            if (leftContainerItemLayout == null) {
                leftContainerItemLayout = (ViewGroup) inflater.inflate(R.layout.container_highlightgrid_highlight_left_item, leftContainerLayout, false);
                leftContainerLayout.addView(leftContainerItemLayout);
            }

            ViewGroup.LayoutParams leftContainerItemLayoutParams = leftContainerItemLayout.getLayoutParams();
            // The highlight spans two segments; 400 px segments at 16:9 give 800 x 450 px.
            leftContainerItemLayoutParams.width = segmentWidth * 2;
            leftContainerItemLayoutParams.height = (int) (leftContainerItemLayoutParams.width * mHeightRatio / mWidthRatio);
            leftContainerItemLayout.setLayoutParams(leftContainerItemLayoutParams);
        } else {
            if (leftContainerItemLayout != null) {
                leftContainerLayout.removeView(leftContainerItemLayout);
            }
        }
    }

    /**
     * Binds items to the views that modifyGridViews prepared, in one pass, with
     * alreadyProcessedItemCount as the cursor. Item 0 goes to the highlight, then the side views
     * row by row, then the bottom-grid cells row by row. It returns as soon as the list is used
     * up. isFirstInit is passed on to RendererUtils.optimizeRendering for every item.
     */
    private void render(Container container, ViewGroup containerItem, boolean isFirstInit) {
        Context context = containerItem.getContext();
        // The items are filtered the same way as in modifyGridViews, so the cursor positions here
        // line up with the view counts set there.
        List<Item> itemList = RendererUtils.filterOutItemsWhichShouldNotRender(container.getItems());
        itemList = ItemUtils.addImageTypeToItemAttributes(itemList, mImageType);
        int alreadyProcessedItemCount = 0;
        if (itemList.size() > 0) {
            Item highlightItem = itemList.get(0);
            // Only the first item is marked as highlighted.
            highlightItem.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            ViewGroup leftHighlightLayout = (ViewGroup) containerItem.findViewById(R.id.highlightgrid_highlight_left);
            ViewGroup leftHighlightContainer = (ViewGroup) leftHighlightLayout.findViewById(R.id.container_highlightgrid_highlight_left_item);
            ItemRenderer highlightItemRenderer = DefaultRendererLocator.getInstance().getItemRenderer(getItemTypeId(highlightItem.getTypeId()));
            RendererUtils.optimizeRendering(highlightItemRenderer, highlightItem, leftHighlightContainer, isFirstInit);
            // Each click listener receives the item, its enclosing layout and the shared
            // navigation manager.
            ContainerClickListener.registerNavigationClickListeners(mNavigationManager, context, leftHighlightContainer, highlightItem, leftHighlightLayout, true);
            alreadyProcessedItemCount++;
        }

        ViewGroup rightHighlightLayout = (ViewGroup) containerItem.findViewById(R.id.highlightgrid_highlight_right);
        for (int i = 0; i < rightHighlightLayout.getChildCount(); i++) {
            ViewGroup rightHighlightItem = (ViewGroup) rightHighlightLayout.getChildAt(i);
            for (int j = 0; j < rightHighlightItem.getChildCount(); j++) {
                Item item = itemList.get(alreadyProcessedItemCount);
                ViewGroup gridItemContainer = (ViewGroup) rightHighlightItem.getChildAt(j);
                ItemRenderer itemRenderer = DefaultRendererLocator.getInstance().getItemRenderer(getItemTypeId(item.getTypeId()));

                RendererUtils.optimizeRendering(itemRenderer, item, gridItemContainer, isFirstInit);
                ContainerClickListener.registerNavigationClickListeners(mNavigationManager, context, gridItemContainer, item, rightHighlightItem, true);
                alreadyProcessedItemCount++;
                // Stops once the cursor reaches the list size, so side views beyond the items are
                // left unbound.
                if (itemList.size() <= alreadyProcessedItemCount) {
                    return;
                }
            }
        }

        // Catches the case where the side views used up the list exactly, so the grid loop never
        // starts at an index past the end.
        if (itemList.size() <= alreadyProcessedItemCount) {
            return;
        }

        ViewGroup gridHighlightLayout = (ViewGroup) containerItem.findViewById(R.id.container_highlight_grid_bottom_container);
        for (int i = 0; i < gridHighlightLayout.getChildCount(); i++) {
            ViewGroup gridHighlightInnerLayout = (ViewGroup) gridHighlightLayout.getChildAt(i);
            for (int j = 0; j < gridHighlightInnerLayout.getChildCount(); j++) {
                Item item = itemList.get(alreadyProcessedItemCount);
                ItemRenderer itemRenderer = DefaultRendererLocator.getInstance().getItemRenderer(getItemTypeId(item.getTypeId()));
                ViewGroup gridItemContainer = (ViewGroup) gridHighlightInnerLayout.getChildAt(j);

                RendererUtils.optimizeRendering(itemRenderer, item, gridItemContainer, isFirstInit);
                ContainerClickListener.registerNavigationClickListeners(mNavigationManager, context, gridItemContainer, item, gridHighlightInnerLayout, true);
                alreadyProcessedItemCount++;
                // Bottom-grid cells after the last item are not bound.
                if (itemList.size() <= alreadyProcessedItemCount) {
                    return;
                }
            }
        }
    }

    @Override
    public void renderFromPopulatedView(Container container, ViewGroup container_wrapper) {
        mContainerDecorator.decoratePopulatedView(container, container_wrapper);
        // Reuses the grid already inside the wrapper, found by its root id.
        ViewGroup rootViewItem = (ViewGroup) container_wrapper.findViewById(R.id.container_highlight_grid_root);

        modifyGridViews(container, rootViewItem.getContext(), rootViewItem);
        // Passing false tells optimizeRendering that these views were bound before.
        render(container, rootViewItem, false);
    }

    private String getItemTypeId(String typeId) {
        // The prefix goes straight before the raw type id; for example, type id X in the square
        // subclass gives square-X, which is the key looked up in DefaultRendererLocator.
        return mTemplatePrefix + typeId;
    }

    private int getColumns(Context context) {
        // The tablet check comes first, then orientation. The returned count sets the segment
        // width, the row count and the side-row capacity.
        if (ExtensionUtil.isTablet(context)) {
            if (ExtensionUtil.isPortrait(context)) {
                return mTabletPortraitColumns;
            } else {
                return mTabletLandscapeColumns;
            }
        } else {
            if (ExtensionUtil.isPortrait(context)) {
                return mPhonePortraitColumns;
            } else {
                return mPhoneLandscapeColumns;
            }
        }
    }
}
