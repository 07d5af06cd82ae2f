package tv.accedo.via.util.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.util.UserUtils;

/**
 * Helper class for common operations in renderers.
 */
public final class RendererUtils {

    private static final String INTERNAL_URI = "internalUri";

    private RendererUtils() { }

    /**
     * Method that optimizes rendering so views are reused when possible. note: view cannot be
     * null when executing this method, but it can be empty.
     *
     * @param renderer the renderer
     * @param item a {@link Item}
     * @param view a {@link View}
     * @param fromEmptyView whether to always render from an empty view.
     */
    public static void optimizeRendering(final ItemRenderer renderer, final Item item,
                                         final ViewGroup view, final boolean fromEmptyView) {
        if (fromEmptyView) {
            renderer.renderFromEmptyView(item, view);
        } else {
            // is renderer compatible with passed on view
            if (!renderer.isViewCompatible(item, view)) {
                // incompatible content must be cleared first
                view.removeAllViews();
                // then render into the now empty view
                renderer.renderFromEmptyView(item, view);
            } else {
                // it's a match!
                renderer.renderFromPopulatedView(item, view);
            }
        }
    }

    /**
     * Interface for abstracting a view creator,
     * responsible for creating the views for the cells.
     */
    public interface GridItemViewCreator {
        /**
         * Method that creates a view.
         * @return the view.
         */
        View createView();
    }

    /**
     * Optimizes grid rendering, This method is taking column count and row count, when optimizing
     * rendering.
     *
     * @param grid The root grid.
     * @param rowCount the amount of rows in the grid.
     * @param columnCount the amount of columns in the grid.
     * @param items the represented items.
     * @param viewCreator the view creator.
     */
    public static void optimizeGrid(final ViewGroup grid, final int rowCount, final int columnCount,
                                    final List<Item> items, final GridItemViewCreator viewCreator) {
        // remove the trailing row if it is empty
        if (grid.getChildCount() != 0) {
            // The last row is reused below as the partial row to top up, so an empty trailing row
            // is dropped first; otherwise it would count as a row and still hold no cells.
            ViewGroup topLevelParent = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
            if (topLevelParent.getChildCount() == 0) {
                grid.removeViewAt(grid.getChildCount() - 1);
            }
        }

        //RetrieveRowCount
        int numberOfRowsToAdd = adjustRowCount(grid, rowCount);
        // if diff is < 0, more cells are needed than the grid currently holds
        int diff = getTotalChildCount(grid) - items.size();
        if (diff < 0) {
            Context context = grid.getContext();
            int adaptedCellCountToAdd = getTotalChildCount(grid);
            // fix any diff in previous last row, when we have some
            if (grid.getChildCount() != 0) {
                ViewGroup oldRow = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);

                // Math.abs keeps this non-negative even if the last row somehow holds more than
                // columnCount cells, in which case extra cells are added rather than none.
                int cellsToAdd = Math.abs(oldRow.getChildCount() - columnCount);

                // Both loops share adaptedCellCountToAdd, which starts at the current cell count,
                // so topping up the last row and adding new rows together never create more cells
                // than items.size().
                for (int i = 0; i < cellsToAdd
                        && adaptedCellCountToAdd < items.size(); i++, adaptedCellCountToAdd++) {
                    oldRow.addView(viewCreator.createView());
                }
            }
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // When the grid already holds rowCount or more rows, numberOfRowsToAdd is zero or
            // negative and no rows are inflated here.
            for (int i = 0; i < numberOfRowsToAdd; i++) {
                ViewGroup horizontalContainer = (ViewGroup) layoutInflater.inflate(
                        R.layout.container_grid_item, grid, false);
                grid.addView(horizontalContainer);
                for (int j = 0; j < columnCount && adaptedCellCountToAdd < items.size();
                     j++, adaptedCellCountToAdd++) {
                    View childItem = viewCreator.createView();
                    horizontalContainer.addView(childItem);
                }
            }
        } else if (diff > 0) {
            // Here numberOfRowsToAdd is negative when the grid has more rows than rowCount; for
            // example 5 rows with rowCount 3 gives -2, so two trailing rows are removed. If it is
            // positive, no rows are removed here.
            final int rowsToRemove = Math.max(0, -numberOfRowsToAdd);
            // first remove excess rows
            for (int i = 0; i < rowsToRemove; i++) {
                ViewGroup oldRow = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
                grid.removeView(oldRow);
            }
            // then remove excess cells from last row
            int childCountToRemove = getTotalChildCount(grid) - items.size();
            for (int i = 0; i < childCountToRemove; i++) {
                ViewGroup oldRow = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
                if (oldRow != null) {
                    int cellCount = oldRow.getChildCount();
                    if (cellCount > 0) {
                        oldRow.removeViewAt(cellCount - 1);
                    }
                    // An empty last row is removed instead of losing a cell, so that pass removes
                    // no cell and fewer than childCountToRemove cells may be removed.
                    if (cellCount == 0) {
                        // Remove end row when empty
                        grid.removeViewAt(grid.getChildCount() - 1);
                    }

                }
            }
        }
    }

    /**
     * Get a number of rows to add
     * @param grid the underlying grid.
     * @param rows the current number of rows.
     * @return the number of rows to be added.
     */
    private static int adjustRowCount(final ViewGroup grid, final int rows) {
        // Positive means rows are missing, negative means the grid has surplus rows; for example
        // rowCount 4 with 6 rows gives -2.
        return rows - grid.getChildCount();
    }

    /**
     *
     * @param grid The root grid view
     * @return number of child for each row and column.
     */
    private static int getTotalChildCount(final ViewGroup grid) {
        int totalChildCount = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup oldRow = (ViewGroup) grid.getChildAt(i);
            totalChildCount = totalChildCount + oldRow.getChildCount();
        }
        return totalChildCount;
    }

    /**
     * Method that filters out any items which should not be rendered.
     * @param unfiltered all items.
     * @return only items which should be rendered.
     */
    public static List<Item> filterOutItemsWhichShouldNotRender(final List<Item> unfiltered) {
        List<Item> filteredItems = new ArrayList<>();
        // Items without the internalUri attribute are always kept; items with it are kept only
        // when the switch below allows them. The input order is kept.
        for (Item item : unfiltered) {
            if (item.getAttributes().containsKey(INTERNAL_URI)) {
                if (shouldRenderInternalUriItem(item)) {
                    filteredItems.add(item);
                }
            } else {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    /**
     * Method determines whether an internal URI action should be rendered.
     * @param item the action item.
     * @return {@code true} if the action should be rendered, otherwise {@code false}.
     */
    private static boolean shouldRenderInternalUriItem(final Item item) {
        boolean hasFullAccess = UserUtils.hasFullAccess();
        ConfigManager config = ConfigManager.getInstance();
        // The attribute value is cast to String, so a non-String value throws ClassCastException
        // and a null value throws NullPointerException in the switch. Unknown values are filtered
        // out.
        switch ((String) item.getAttributes().get(INTERNAL_URI)) {

            case "favorites":
                return config.shouldEnableFavorites();
            case "watchHistory":
                return config.shouldEnableWatchHistory();
            case "login":
                return config.isLoginEnabled() && !UserUtils.isLoggedIn();
            case "subscribe":
                // Subscribe shows only with login and in-app purchases on, and then either to a
                // guest, or to a logged-in user without full access when a product can be bought.
                return config.isLoginEnabled() && config.areInAppPurchasesEnabled()
                        && (!UserUtils.isLoggedIn()
                        || !hasFullAccess && UserUtils.purchasableProductExists());
            case "download":
                return config.isOfflineDownloadEnabled();
            case "startPage":
            case "settings":
            case "search":
                return true;
            default:
                return false;
        }
    }
}
