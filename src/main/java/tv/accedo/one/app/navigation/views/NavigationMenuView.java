/*
 * Declares the operations a navigation menu widget offers, with items keyed by integer ids, and
 * the callback through which it reports selections.
 */
package tv.accedo.one.app.navigation.views;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.config.MenuItem;
import tv.accedo.one.core.model.config.Style;

public interface NavigationMenuView {
    void addItem(int id, MenuItem menuItem);
    void clearItems();
    void updateItem(int id, tv.accedo.one.core.model.config.MenuItem item);
    int getSelectedItemId();
    void setSelectedItemId(int id);
    void setItemVisible(int id, boolean enabled);
    Context getContext();
    void setListener(SelectionListener listener);
    void setStyle(Style style);

    /**
     * The result of onItemSelected is returned to the widget as its answer to whether a selection
     * goes ahead; tapping the current item calls onItemReselected instead.
     */
    interface SelectionListener {
        boolean onItemSelected(int id);
        void onItemReselected(int id);
    }

    final class StyleDefaults {
        public static void applyStyle(NavigationMenuView target, Style menuStyle) {
            Intrinsics.checkNotNullParameter(menuStyle, "menuStyle");
        }
    }
}
