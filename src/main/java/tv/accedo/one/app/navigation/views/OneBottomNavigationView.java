/*
 * Adapts the Material bottom navigation bar to the NavigationMenuView contract. The constructor
 * registers the view as its own selection and reselection listener, then sets label mode, colors
 * and background, using different alphas on TV. Selection events are then forwarded, by item id,
 * to the SelectionListener given through setListener. Items are added from config menu entries,
 * with titles resolved through the shared binding context and icons built by LayoutHelper.
 */
package tv.accedo.one.app.navigation.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.fexy.gousatv.R;

import app.binding.PrimaryElement;

import app.device.DeviceUtils;

import app.ui.LayoutHelper;

import com.google.android.material.navigation.NavigationBarView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.sequences.SequencesKt;

import androidx.core.view.ViewGroupKt;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.Style;

public final class OneBottomNavigationView extends BottomNavigationView implements NavigationMenuView, NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {
    public SelectionListener listener;

    public OneBottomNavigationView(Context context, AttributeSet attrs) {
        // Passes mask 4, so the defaulting constructor keeps attrs and sets defStyleAttr to 0: (4
        // & 2) is 0 and (4 & 4) is 4.
        this(context, attrs, 0, 4, null);
    }

    /**
     * Returns the first child when it is the Material menu view holding the item views, otherwise
     * null.
     */
    private BottomNavigationMenuView findMenuView() {
        Object nextOrNull = SequencesKt.firstOrNull(ViewGroupKt.getChildren(this));
        if (nextOrNull instanceof BottomNavigationMenuView) {
            return (BottomNavigationMenuView) nextOrNull;
        }
        return null;
    }

    public OneBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        setOnItemSelectedListener(this);
        setOnItemReselectedListener(this);
        setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        // Index 0 colors unchecked items (foreground at alpha 0.7 on TV, 0.6 elsewhere); index 1
        // colors the checked item (foreground at 0.3 on TV, the highlight background color
        // elsewhere).
        int[] colors = new int[]{DeviceUtils.getViewColorWithAlpha(this, R.color.menuForeground, DeviceUtils.isTv(context) ? 0.7f : 0.6f), DeviceUtils.isTv(context) ? DeviceUtils.getViewColorWithAlpha(this, R.color.menuForeground, 0.3f) : DeviceUtils.getViewColor(this, R.color.menuHighlightBackground)};
        // Each row pairs with the same index in colors; a negated attribute means that state must
        // be absent, so row 0 matches enabled and unchecked items.
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}};
        setItemTextColor(new ColorStateList(states, colors));
        setItemIconTintList(new ColorStateList(states, colors));
        setBackgroundColor(DeviceUtils.getViewColor(this, R.color.menuOpaqueBackground));
    }

    /**
     * Kotlin defaulting constructor: bit 2 of i2 replaces attrs with null, and bit 4 replaces the
     * style attribute with 0.
     */
    public OneBottomNavigationView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    @Override
    public void clearItems() {
        getMenu().clear();
    }

    @Override
    public void setItemVisible(int id, boolean enabled) {
        MenuItem item = getMenu().findItem(id);
        if (item != null) {
            item.setVisible(enabled);
        }
    }

    @Override
    public void setStyle(Style style) {
        StyleDefaults.applyStyle(this, style);
    }

    @Override
    public void updateItem(int id, tv.accedo.one.core.model.config.MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        SelectionListener selectionListener = this.listener;
        // With no listener set, the selection is accepted by returning true.
        return selectionListener != null ? selectionListener.onItemSelected(item.getItemId()) : true;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        SelectionListener selectionListener = this.listener;
        if (selectionListener != null) {
            selectionListener.onItemReselected(item.getItemId());
        }
    }

    @Override
    public void addItem(int id, tv.accedo.one.core.model.config.MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        // Duplicate ids are ignored, and once the menu holds getMaxItemCount entries, further
        // items are dropped without notice.
        if (getMenu().findItem(id) == null) {
            if (getMenu().size() < getMaxItemCount()) {
                String resolveText$default = PrimaryElement.INSTANCE.resolve(menuItem.getDisplay().getTitle());
                MenuItem add = getMenu().add(0, id, 0, (CharSequence) resolveText$default);
                BottomNavigationMenuView menuView = findMenuView();
                if (menuView != null) {
                    // Ends any running transition on the menu view before the icon is set on the
                    // newly added item.
                    androidx.transition.TransitionManager.endTransitions(menuView);
                }
                add.setIcon(LayoutHelper.INSTANCE.createIconDrawable(getContext(), menuItem.getDisplay().getIcon(), null));
            }
        }
    }

    @Override
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
