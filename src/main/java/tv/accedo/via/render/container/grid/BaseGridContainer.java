package tv.accedo.via.render.container.grid;

import android.content.Context;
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
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.render.RendererUtils;

/**
 * A grid container base, for extending and specifying specific item size ratios.
 * <ul>
 *     <li>Items within the grid have a specific ratio that needs to be maintained</li>
 *     <li>The ratio should contain the "expected" image aspect ratio.</li>
 *     <li>See concrete implementations for "specific" grid configurations.</li>
 * </ul>
 */
public abstract class BaseGridContainer implements ContainerRenderer {

    private ContainerDecorator mContainerDecorator = DefaultContainerDecorator.getInstance();
    private NavigationManager mNavigationManager = DefaultNavigationManager.getInstance();

    /**
     * Width weight of the item ratio; only its proportion to mHeightRatio matters, since item
     * height is derived as width * mHeightRatio / mWidthRatio.
     */
    private float mWidthRatio;

    private float mHeightRatio;

    private int mTabletPortraitColumns;
    private int mTabletLandscapeColumns;

    private int mPhonePortraitColumns;
    private int mPhoneLandscapeColumns;

    private String mTemplateId;

    private String mTemplatePrefix;

    private String mImageType;

    /**
     * Construct a base grid container.
     * @param widthRatio The weighted ratio width to use.
     * @param heightRatio The weighted ratio height to use.
     * @param tabletPortraitColumns Columns to be shown on tablets in portrait mode.
     * @param tabletLandscapeColumns Columns to be shown on tablets in landscape mode.
     * @param phonePortraitColumns Columns to be shown on phones in portrait mode.
     * @param phoneLandscapeColumns Columns to be shown on phones in landscape mode.
     * @param templateId Template id string.
     * @param templatePrefix Item template prefix to use
     * @param imageType Image type added to the item attributes
     */
    public BaseGridContainer(
            float widthRatio,
            float heightRatio,
            int tabletPortraitColumns,
            int tabletLandscapeColumns,
            int phonePortraitColumns,
            int phoneLandscapeColumns,
            String templateId,
            String templatePrefix,
            String imageType) {
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;

        mTabletPortraitColumns = tabletPortraitColumns;
        mTabletLandscapeColumns = tabletLandscapeColumns;
        mPhonePortraitColumns = phonePortraitColumns;
        mPhoneLandscapeColumns = phoneLandscapeColumns;

        mTemplateId = templateId;
        mTemplatePrefix = templatePrefix;
        mImageType = imageType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supports(String cellId) {
        // Matching ignores case, so a cell id in any casing selects this grid.
        return mTemplateId.equalsIgnoreCase(cellId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void renderFromEmptyView(Container container, ViewGroup parentCell) {
        mContainerDecorator.decorateEmptyView(container, parentCell, false);
        Context context = parentCell.getContext();
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // grid root rather than parentCell.
        LinearLayout grid = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.container_grid, parentCell, false);
        parentCell.addView(grid);
        // Rows and cells must exist before render(), which walks the grid's children and expects
        // one cell per filtered item.
        modifyGridViews(container, context, grid);

        render(container, grid, true);
    }

    /**
     * Update the inflated grid views using the filtered items. <br>
     * This is happening in two stages:
     * <ul>
     *     <li>Setting the correct number of child views for each row</li>
     *     <li>Setting the correct view dimensions for each children view</li>
     * </ul>
     * This method should be safe to subsequent calls.
     * @param container The container with the items
     * @param context The views context
     * @param grid The root grid layout
     */
    private void modifyGridViews(Container container, Context context, LinearLayout grid) {
        // Uses the same filter as render(), so the number of cells created matches the number of
        // items that render() walks.
        List<Item> filteredItems = RendererUtils.filterOutItemsWhichShouldNotRender(container.getItems());
        int columns = getColumns(context);
        // Each cell gets an equal share of the full screen width, e.g. 1080 px / 2 columns = 540
        // px. A column count of zero throws ArithmeticException here.
        int childWidth = context.getResources().getDisplayMetrics().widthPixels / columns;
        // Row count rounds up so a partial last row still gets a row, e.g. 7 items in 3 columns
        // gives 3 rows.
        RendererUtils.optimizeGrid(
                grid,
                (int) Math.ceil((double) filteredItems.size() / columns),
                columns,
                filteredItems,
                new DefaultGridItemViewCreator(context, childWidth));
    }

    /**
     * Render all items
     * @param container The container holding the item data
     * @param grid The grid container, already inflated.
     * @param firstTime If true, this means it is the first building of the grid
     */
    private void render(Container container, ViewGroup grid, boolean firstTime) {
        // The items are filtered again here, in the same way as in modifyGridViews, so each index
        // lines up with the cell created for it.
        List<Item> items = ItemUtils.addImageTypeToItemAttributes(
                RendererUtils.filterOutItemsWhichShouldNotRender(container.getItems()),
                mImageType);
        // Runs across all rows, row by row, so the cell in row i, column j shows item i * columns
        // + j.
        int index = 0;
        Context context = grid.getContext();
        for (int i = 0; i < grid.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) grid.getChildAt(i);

            for (int j = 0; j < row.getChildCount(); j++) {

                // Assumes the grid has no more cells than filtered items; an extra cell would
                // index past the end of the list.
                Item item = items.get(index);
                // Item renderers are looked up by the template prefix plus the item type id, so
                // each grid variant picks its own item renderer.
                ItemRenderer itemRenderer = DefaultRendererLocator.getInstance().getItemRenderer(getItemTypeId(item.getTypeId()));
                ViewGroup itemContainer = (ViewGroup) row.getChildAt(j);
                RendererUtils.optimizeRendering(itemRenderer, item, itemContainer, firstTime);

                ContainerClickListener.registerNavigationClickListeners(
                        mNavigationManager, context, itemContainer, item, grid, true);

                index++;
            }
        }
    }

    /**
     * Construct item id using the prefix.
     * @param itemTypeId The item type id
     * @return The concrete item id.
     */
    private String getItemTypeId(String itemTypeId) {
        return mTemplatePrefix + itemTypeId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void renderFromPopulatedView(Container container, ViewGroup parentCell) {
        mContainerDecorator.decoratePopulatedView(container, parentCell);

        // Expects the grid root inflated by an earlier renderFromEmptyView in this cell; the cells
        // are resized and rebound rather than recreated.
        LinearLayout grid = parentCell.findViewById(R.id.container_grid_root);
        modifyGridViews(container, grid.getContext(), grid);
        render(container, grid, false);
    }

    /**
     * Get the template id.
     * @return Template id.
     */
    public String getTemplatId() {
        return mTemplateId;
    }

    /**
     * Get the number of columns for the device
     * @param context The android context
     * @return The number of columns
     */
    public int getColumns(Context context) {
        // Picks one of the four configured column counts by device class first, then by
        // orientation.
        return ExtensionUtil.isTablet(context) ?
                (ExtensionUtil.isPortrait(context) ? mTabletPortraitColumns :
                                                        mTabletLandscapeColumns) :
                (ExtensionUtil.isPortrait(context) ? mPhonePortraitColumns :
                                                        mPhoneLandscapeColumns);
    }

    /**
     * Default view creator for creating grid views.
     */
    private class DefaultGridItemViewCreator implements RendererUtils.GridItemViewCreator {

        /**
         * The android context
         */
        private Context mContext;

        /**
         * The current width factor
         */
        private int mWidthFactor;

        /**
         * Construct a view creator
         * @param context The android context
         * @param widthFactor A width factor. Need to be consistent over method calls.
         */
        public DefaultGridItemViewCreator(Context context, int widthFactor) {
            mContext = context;
            mWidthFactor = widthFactor;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View createView() {
            FrameLayout frameLayout = new FrameLayout(mContext);
            FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = mWidthFactor;
            // Height keeps the configured ratio; the int cast truncates, e.g. 540 px wide at 16:9
            // gives 303 px, and at 2:3 gives 810 px.
            layoutParams.height = (int) (mHeightRatio * layoutParams.width / mWidthRatio);
            frameLayout.setLayoutParams(layoutParams);
            return frameLayout;
        }
    }
}
