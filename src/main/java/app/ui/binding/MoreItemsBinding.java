/*
 * Binds the "more items" screen layout, whose root is a ConstraintLayout holding an optional
 * navigation bar and a required list view. bind casts the root first, then looks up the two
 * children by id. inflate builds the tree from the layout resource and may add it to a parent
 * before binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;

import views.ViewFinder;
import tv.accedo.one.app.customview.OneNavigationBar;
import tv.accedo.one.app.more.MoreRecyclerView;

public final class MoreItemsBinding {
    public final ConstraintLayout containerLayout;
    public final OneNavigationBar navigationBar;
    public final MoreRecyclerView recyclerView;
    public final ConstraintLayout rootView;

    public MoreItemsBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, OneNavigationBar oneNavigationBar, MoreRecyclerView moreRecyclerView) {
        this.rootView = constraintLayout;
        this.containerLayout = constraintLayout2;
        this.navigationBar = oneNavigationBar;
        this.recyclerView = moreRecyclerView;
    }

    public static MoreItemsBinding bind(View view) {
        // The cast comes before any lookup, so a root of another type fails with
        // ClassCastException before the missing-view check can run.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // Not null-checked, so navigationBar can be null; only the recycler view is required.
        OneNavigationBar oneNavigationBar = (OneNavigationBar) ViewFinder.findChildViewById(view, R.id.more_navigationbar);
        int id = R.id.more_recyclerView;
        MoreRecyclerView moreRecyclerView = (MoreRecyclerView) ViewFinder.findChildViewById(view, id);
        if (moreRecyclerView != null) {
            // The root doubles as containerLayout, so both fields refer to the same object.
            return new MoreItemsBinding(constraintLayout, constraintLayout, oneNavigationBar, moreRecyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static MoreItemsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.more_items_fragment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
