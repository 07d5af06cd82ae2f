/*
 * Keeps a top navigation view in step with the page currently shown in a FragmentActivity. A
 * global layout listener notices when the view with id page_view changes. It then moves the scroll
 * listener from the old page to the new one and recomputes the nav view's translation and
 * visibility. Scroll events flow through onScrollChanged into updateTranslation, which reads the
 * TvMenu config for scroll mode and visibility rules. The nav view is supplied later through
 * setTopNavigationView; until then, translation updates do nothing and return null.
 */
package navigation;

import android.os.Build;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import com.fexy.gousatv.R;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.app.navigation.views.OneTopNavigationView;
import tv.accedo.one.core.model.config.TvMenu;
import tv.accedo.one.dynamicui.components.page.NestedScrollContainer;

/**
 * This class handle the translation of the top navigation view depending on surround page view's scroll position.
 *
 * @param activity Hosted activity.
 */
public final class TopNavigationController {

    public final FragmentActivity activity;
    public View pageView;
    public OneTopNavigationView topNavigationView;
    public final ScrollListener scrollListener;
    public final TvMenu tvMenuConfig;

    public TopNavigationController(FragmentActivity activity, TvMenu tvMenuConfig) {
        this.activity = activity;
        this.tvMenuConfig = tvMenuConfig;

        /*
        just to update the translation each time we either
         - have a change from fragment to fragment
         - first time getting the page view
         */
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // detect when there is a change of page
            final View pageView = activity.findViewById(R.id.page_view);
            // This runs on every layout pass but only acts when the page_view lookup yields a
            // different view or null. The listener is detached from the old page before it is
            // attached to the new one.
            if (!Intrinsics.areEqual(pageView, this.pageView)) {
                removeScrollListener();

                this.pageView = pageView;
                int scrollY = 0;
                if (pageView != null) {
                    addScrollListener();
                    scrollY = pageView.getScrollY();
                }
                // With no page, the translation is computed from a scroll of 0, so the nav view
                // returns to its resting position.
                updateTranslation(scrollY);
            }
        });

        scrollListener = new ScrollListener();
    }

    public void setTopNavigationView(OneTopNavigationView topNavigationView) {
        this.topNavigationView = topNavigationView;
    }

    /**
     * In SCROLLING mode the nav view moves up with the page, but no further than its own height:
     * with a height of 80, scrollY 30 gives -30 and scrollY 200 gives -80; other modes pin it at
     * 0. With TOP_LEVEL visibility it is shown only at a root destination, otherwise it is always
     * visible; INVISIBLE keeps its layout space.
     */
    public final Unit updateTranslation(int scrollY) {
        if (topNavigationView != null) {
            // scrolling needs to have the translation set on the nav view
            topNavigationView.setTranslationY((tvMenuConfig.getScrollMode() == TvMenu.MenuScrollMode.SCROLLING ? Math.max(-topNavigationView.getHeight(), -scrollY) : 0));

            //process visibility on top navigation
            boolean isVisible = true;
            switch (tvMenuConfig.getVisibility()){
                case TOP_LEVEL:
                    isVisible = isRootDestination();
                    break;
                default:
                    break;
            }
            topNavigationView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            return Unit.INSTANCE;
        }
        return null;
    }

    public final Unit addScrollListener() {
        if (pageView != null) {
            // From API 23 (M), any View accepts a scroll listener, which replaces whatever it had.
            // Older versions only handle NestedScrollContainer or NestedScrollView, and other
            // views get no listener while Unit is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pageView.setOnScrollChangeListener((view, scrollX, scrollY, oldX, oldY) -> {
                    onScrollChanged(scrollY);
                });
            } else if (pageView instanceof NestedScrollContainer) {
                ((NestedScrollContainer) pageView).addOnScrollListener(scrollListener);
            } else if (pageView instanceof NestedScrollView) {
                ((NestedScrollView) pageView).setOnScrollChangeListener(scrollListener);
            }
            return Unit.INSTANCE;
        }
        return null;
    }

    public final Unit removeScrollListener() {
        if (pageView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pageView.setOnScrollChangeListener((View.OnScrollChangeListener) null);
            } else if (pageView instanceof NestedScrollContainer) {
                ((NestedScrollContainer) pageView).removeOnScrollListener(scrollListener);
            } else if (pageView instanceof NestedScrollView) {
                ((NestedScrollView) pageView).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            }
            return Unit.INSTANCE;
        }
        return null;
    }

    /**
     * True when the current destination is the bottom of its back stack, or when no current
     * destination is found, which includes getting no fragment from the fragment manager.
     */
    public final boolean isRootDestination() {
        NavController navController = null;
        Fragment navHostFragment = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        if(navHostFragment != null){
            navController = androidx.navigation.fragment.NavHostFragment.findNavController(navHostFragment);
        }
        final androidx.navigation.NavDestination navCurrentDestination = navController == null ? null : navController.getCurrentDestination();
        // If navController is null, the current destination is null too, so the short-circuit
        // prevents dereferencing it.
        return navCurrentDestination == null || navController.getPreviousBackStackEntry() == null;
    }

    private Unit onScrollChanged(int scrollY) {
        return updateTranslation(scrollY);
    }

    /**
     * Returns true except at a root destination with a nav view set; there it is true only if the
     * page scroll is at most 0, and a missing page counts as scrolled to the top.
     */
    public final boolean isScrolledToTop() {
        if(isRootDestination() && topNavigationView != null){
            int scrollPosition = pageView != null ? pageView.getScrollY() : 0;
            return scrollPosition <= 0;
        }
        return true;
    }

    private void focusTopNavigation(){
        if (topNavigationView != null) {
            topNavigationView.requestFocus();
        }

        if (pageView != null) {
            pageView.scrollTo(0,0);
        }
    }

    public final void requestFocusOnTop() {
        if (topNavigationView != null) {
            // Posting defers the focus request and the scroll back to 0,0 until the nav view's
            // message queue runs the task, after the current work finishes.
            topNavigationView.post(this::focusTopNavigation);
        }
    }

    /**
     * One listener object serves both pre-M scroll sources, so removeOnScrollListener can detach
     * the same instance that was added.
     */
    private class ScrollListener implements NestedScrollView.OnScrollChangeListener, NestedScrollContainer.OnScrollListener {

        @Override
        public void onScrolled(NestedScrollContainer view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            onScrollChanged(scrollY);
        }

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            onScrollChanged(scrollY);
        }
    }
}
