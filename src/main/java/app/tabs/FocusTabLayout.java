/*
 * Tab strip that steers focus navigation. While no descendant holds focus, it offers only itself
 * as a focus target. When focus enters, it is sent to the selected tab's view, and directional
 * searches are routed through FocusUtilsKt.findNextFocus.
 */
package app.tabs;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.focus.FocusUtilsKt;
import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FocusTabLayout extends TabLayout {
    public FocusTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        // Children are offered focus first, so the layout itself keeps focus only when none of its
        // tabs take it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public FocusTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 2 and 4 of i mark omitted arguments; for example, i = 6 builds with null attrs and
        // style 0.
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    public final View getSelectedTab() {
        // Tab views are expected as children of the first child, indexed by tab position; anything
        // else yields null.
        View childAt = getChildAt(0);
        ViewGroup viewGroup = childAt instanceof ViewGroup ? (ViewGroup) childAt : null;
        return viewGroup != null ? viewGroup.getChildAt(getSelectedTabPosition()) : null;
    }

    // While focus is outside the tabs, the layout itself is the only focus target.
    @Override
    public void addFocusables(ArrayList<View> arrayList, int i, int i2) {
        View findFocus = findFocus();
        if (findFocus == null) {
            if (arrayList != null) {
                arrayList.add(this);
            }
        } else {
            super.addFocusables(arrayList, i, i2);
        }
    }

    @Override
    public View focusSearch(View view, int i) {
        // The platform's own candidate is passed along with the current view so the helper can
        // choose the final target.
        return FocusUtilsKt.findNextFocus(this, view, super.focusSearch(view, i), i);
    }

    // Entering the layout focuses the currently selected tab.
    @Override 
    public boolean onRequestFocusInDescendants(int i, Rect rect) {
        View selectedTab = getSelectedTab();
        if (selectedTab != null) {
            selectedTab.requestFocus();
            return true;
        }
        // Without a selected tab view, the default descendant search decides.
        return super.onRequestFocusInDescendants(i, rect);
    }
}
