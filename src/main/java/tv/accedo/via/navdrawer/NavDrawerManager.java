/*
 * Builds and drives an activity's page navigation, either as a side drawer list or as a bottom
 * navigation bar with up to five entries, depending on the configuration. One of the initNavDrawer
 * methods sets up the views, and the host activity forwards its lifecycle and options-menu calls
 * to the activity* methods. Menu entries come from configured items filtered by shouldShow and
 * extended with home, settings, login and, for the bottom bar, a "more" entry. Clicks are passed
 * to whichever of the two listener interfaces was given to the constructor. A broadcast receiver
 * registered in onResume rebuilds the side menu whenever sign-in state changes.
 */
package tv.accedo.via.navdrawer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.activity.InitializationActivity;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.decorator.AssetDecorator;
import tv.accedo.via.model.account.UserInfo;
import tv.accedo.via.model.menu.NavMenuItem;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.UserUtils;
import tv.accedo.via.util.image.ImageLoader;

/**
 * Only one of the two listeners is ever set, chosen by the constructor used; the bottom-bar click
 * handler checks both for null and calls whichever is present.
 */
public class NavDrawerManager {

    /* RecyclerView representing NavMenu**/
    private RecyclerView mDrawerListView;
    /**
     * Set only by the list-taking initNavDrawer, which shows the filtered items on a separate
     * "more" screen.
     */
    private RecyclerView mMoreListView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavMenuAdapter mNavMenuAdapter;
    /**
     * Registered in activityOnResume and unregistered in activityOnDestroy; receiverRegistered
     * tracks which of the two happened last.
     */
    private BroadcastReceiver mReceiverForAuth;//To detect when user has successfully been signed in/out.
    private OnDrawerItemClickListener mOnDrawerItemClickListener;
    private OnMoreItemClickListener mOnMoreItemClickListener;
    /**
     * Updated by setSelected only when the page can be reached from the menu, so it can still hold
     * an earlier page id after a call for an unlisted page.
     */
    private String mPageId;//Selected page as indicated by navMenu

    /**
     * Configured items that passed shouldShow; in side-drawer mode it also holds the added login,
     * home and settings entries.
     */
    private List<NavMenuItem> mMenuItems = new ArrayList<>();
    /**
     * Entries shown in the bottom bar, in bar order, with home always first; at most five because
     * setupBottomMenuItemsList trims it.
     */
    final List<NavMenuItem> filteredNavMenuItems = new ArrayList<>();

    private boolean receiverRegistered = false;
    private BottomNavigationView mBottomNavigationView;
    /**
     * Set once setSelected has changed the bar's selection; nothing in this class sets it back to
     * false, so setSelected changes the selection at most once per instance.
     */
    private boolean bottomNavViewItemSelected = false;
    /**
     * Makes the first setSelected call after the bar exists leave the bar's current selection
     * untouched; every later call finds it false.
     */
    private boolean bottomNavViewFresh = true;

    /**
     * Used by page screens that host the drawer or bottom bar.
     */
    public NavDrawerManager(OnDrawerItemClickListener onDrawerItemClickListener) {
        mOnDrawerItemClickListener = onDrawerItemClickListener;
    }

    /**
     * Used by the "more" screen, whose list and bottom-bar clicks go to this listener.
     */
    public NavDrawerManager(OnMoreItemClickListener onMoreItemClickListener) {
        mOnMoreItemClickListener = onMoreItemClickListener;
    }

    /**
     * Sets item as selected
     *
     * @param pageId pageId
     */
    public void setSelected(String pageId) {

        // Pages with no menu entry change neither the stored page id nor any highlight.
        if (!isPageAccessibleFromNavMenu(pageId)) {
            return;
        }
        mPageId = pageId;

        if (mNavMenuAdapter != null) {
            // The start page is passed to the adapter as the "startPage" key instead of its id,
            // matching the key populateNavMenu passes when it builds the drawer adapter.
            String activePageId = ConfigManager.getInstance().getStartPageId().equals(pageId) ?
                    "startPage" : pageId;
            mNavMenuAdapter.setSelected(activePageId);
        }

        // The bar update needs both a filtered list and a menu with items; the menu may have had
        // items removed by updateMenuItems.
        if (mBottomNavigationView != null && filteredNavMenuItems.size() > 0 && mBottomNavigationView.getMenu().size() > 0) {
            int posteniton = 0;
            // Searches for the entry whose page id matches; if none matches, the position stays 0,
            // which selects home.
            for (int i = 0; i < filteredNavMenuItems.size(); i++) {
                if (filteredNavMenuItems.get(i).getPageId().equals(pageId)) {
                    posteniton = i;
                    InitializationActivity.menuItemPosition.setCurrentPosition(posteniton);
                    break;
                }
            }
            // A position past the last menu item falls back to home. For example, a match at index
            // 4 in a menu of only three items resets the position to 0.
            if (posteniton > mBottomNavigationView.getMenu().size() - 1) {
                InitializationActivity.menuItemPosition.setCurrentPosition(0);
                posteniton = 0;
            }
            // Calls setSelectedItemId only when the bar shows a different item, no earlier call
            // has done so, and this is not the first call. Calling it fires the bar's item
            // listener, which skips the item whose page id equals mPageId.
            if (mBottomNavigationView.getSelectedItemId() != mBottomNavigationView.getMenu().getItem(posteniton).getItemId() && !bottomNavViewItemSelected && !bottomNavViewFresh) {
                mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(posteniton).getItemId());
                bottomNavViewItemSelected = true;
            }
            bottomNavViewFresh = false;
        }
    }

    /**
     * Checks if a page is accessible from the nav menu
     *
     * @param pageId the page id for the page
     * @return true if page has an entry in the nav menu items
     */
    private boolean isPageAccessibleFromNavMenu(String pageId) {
        // The start page counts as reachable even though, in bottom-bar mode, it sits in the list
        // only as the added home entry.
        if (ConfigManager.getInstance().getStartPageId().equals(pageId)) {
            return true;
        }

        List<NavMenuItem> navMenuItems = mMenuItems;
        // In bottom-bar mode only pages that fit in the bar count as reachable; pages cut off
        // behind "more" do not.
        if (ConfigManager.getInstance().isBottomNavMenuEnabled()) {
            navMenuItems = filteredNavMenuItems;
        }
        for (NavMenuItem navMenuItem : navMenuItems) {
            // TextUtils.equals compares without a null check on either side, so items without a
            // page id simply never match.
            if (TextUtils.equals(navMenuItem.getPageId(), pageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Activity methods
     */
    public boolean activityOnOptionsItemSelected(MenuItem item) {
        // Returns false when no toggle exists, which is the case until the page-id initNavDrawer
        // has run.
        return mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item);
    }

    public void activityOnPostCreate() {
        // Syncs the toggle's icon with the drawer's open or closed state after the activity is
        // restored.
        if (mDrawerToggle != null) mDrawerToggle.syncState();
    }

    public void activityOnConfigurationChanged(Configuration newConfig) {
        if (mDrawerToggle != null) mDrawerToggle.onConfigurationChanged(newConfig);
    }

    //Make sure that logged in state is pushed to navigation drawer in case user has logged in while activity was in background
    public void activityOnRestart(Context context) {
        // A sign-out that happened in the background is not handled here; only sign-in state is
        // pushed into the drawer.
        if (UserUtils.isLoggedIn()) {
            onLoggedIn(context);
        }
    }


    /**
     * The flag keeps repeated resumes from registering a second receiver, since the receiver is
     * only unregistered in onDestroy.
     */
    public void activityOnResume(Activity activity) {
        if (!receiverRegistered) {
            registerReceiverForAuth(activity);
            receiverRegistered = true;
        }
    }


    public void activityOnDestroy(Activity activity) {
        // Unregisters only if a receiver was created and is still registered, so calling it
        // without a prior resume does nothing.
        if (mReceiverForAuth != null && receiverRegistered) {
            activity.unregisterReceiver(mReceiverForAuth);
            receiverRegistered = false;
        }
    }


    /**
     * Requires drawer_layout, nav_view, left_drawer and bottom_navigation in the activity layout,
     * and a support action bar for the non-locked path.
     */
    public void initNavDrawer(final AppCompatActivity activity, String pageId) {
        mPageId = pageId;
        mDrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        //set color of scrim for drawer
        mDrawerLayout.setScrimColor(ColorScheme.getGradientFromOverlay(0.5F));

        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        navigationView.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());

        mDrawerListView = (RecyclerView) activity.findViewById(R.id.left_drawer);
        mDrawerListView.setNestedScrollingEnabled(false);

        mDrawerListView.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());

        // The subclass only adds analytics events for opening and closing the drawer; the base
        // toggle handles the rest.
        mDrawerToggle = new ActionBarDrawerToggle(
                activity,                  /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                AnalyticsManager.INSTANCE.trackSelectContentEvent(activity.getResources().getString(R.string.ga_menu), activity.getResources().getString(R.string.ga_action_open));

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                AnalyticsManager.INSTANCE.trackSelectContentEvent(activity.getResources().getString(R.string.ga_menu), activity.getResources().getString(R.string.ga_action_close));

            }
        };
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // In bottom-bar mode the side drawer gets no list; the bottom bar is built and the drawer
        // is locked closed.
        if (ConfigManager.getInstance().isBottomNavMenuEnabled()) {
            setupBottomMenuItemsList(activity);
        } else {
            activity.findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
            setupSideMenuItemsList();
        }


        //Lock NavDrawer if there are no menu items, none of the features that requires it is enabled, or bottom nav is used
        boolean lockDrawer =
                !ConfigManager.getInstance().isNavMenuAvailable() && !ConfigManager.getInstance().isLoginEnabled();

        // The drawer is locked if there are no configured items, if neither the nav menu nor login
        // is enabled, or if the bottom bar is in use. Otherwise the up button opens the drawer
        // through the toggle.
        if (ConfigManager.getInstance().getMenuItems().isEmpty() || lockDrawer || ConfigManager.getInstance().isBottomNavMenuEnabled()) {

            lockNavDrawer(activity);
        } else {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
            //Enable MenuRecycler
            populateNavMenu(activity);
            //Add branding header
            populateBrandedHeader(activity);
        }
    }

    /**
     * Variant for the "more" screen: fills more_recyclerView with the given items and sets up no
     * drawer layout or toggle.
     */
    public void initNavDrawer(final AppCompatActivity activity, List<NavMenuItem> filteredNavMenuItems) {
        mMoreListView = (RecyclerView) activity.findViewById(R.id.more_recyclerView);
        populateNavMenu(activity, filteredNavMenuItems);
        if (!ConfigManager.getInstance().isBottomNavMenuEnabled()) {
            populateBrandedHeader(activity);
        }
    }

    /**
     * Swaps the up button for the app logo and keeps the drawer closed against swipes.
     */
    private void lockNavDrawer(AppCompatActivity activity) {
        //  Show only logo
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        activity.getSupportActionBar().setLogo(R.drawable.app_logo);
        //Lock Drawer
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * The menu is filled before colors are set, and setSelected runs last because it reads the
     * final menu size.
     */
    private void setupBottomNavMenu(final PageActivity activity, final List<NavMenuItem> navMenuItems) {

        mBottomNavigationView = (BottomNavigationView) activity.findViewById(R.id.bottom_navigation);
        updateMenuItems(activity, mBottomNavigationView, navMenuItems);
        mBottomNavigationView.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());
        // One empty state array matches every state, so icons and labels use the foreground color
        // whether selected or not.
        int[][] states = new int[][]{
                new int[]{}
        };
        int[] colors = new int[]{
                ColorScheme.getForegroundColor()
        };

        ColorStateList myList = new ColorStateList(states, colors);
        mBottomNavigationView.setItemIconTintList(myList);
        mBottomNavigationView.setItemTextColor(myList);

        setSelected(mPageId);
    }

    /**
     * The bar's menu has five fixed slots; the first n are filled from the list and the rest are
     * removed. The list built by setupBottomMenuItemsList always has 2 to 5 entries: home plus
     * settings at least, trimmed to five at most.
     */
    private void updateMenuItems(final PageActivity activity,
                                 final BottomNavigationView bottomNavigationView, final List<NavMenuItem> navMenuItems) {
        switch (navMenuItems.size()) {
            case 2:
                updateMenuItemById(activity, navMenuItems.get(0), bottomNavigationView.getMenu().findItem(R.id.menu_item_one));
                updateMenuItemById(activity, navMenuItems.get(1), bottomNavigationView.getMenu().findItem(R.id.menu_item_two));
                bottomNavigationView.getMenu().removeItem(R.id.menu_item_three);
                bottomNavigationView.getMenu().removeItem(R.id.menu_item_four);
                bottomNavigationView.getMenu().removeItem(R.id.menu_item_five);
                break;
            case 3:
                updateMenuItemById(activity, navMenuItems.get(0), bottomNavigationView.getMenu().findItem(R.id.menu_item_one));
                updateMenuItemById(activity, navMenuItems.get(1), bottomNavigationView.getMenu().findItem(R.id.menu_item_two));
                updateMenuItemById(activity, navMenuItems.get(2), bottomNavigationView.getMenu().findItem(R.id.menu_item_three));
                bottomNavigationView.getMenu().removeItem(R.id.menu_item_four);
                bottomNavigationView.getMenu().removeItem(R.id.menu_item_five);
                break;
            case 4:
                updateMenuItemById(activity, navMenuItems.get(0), bottomNavigationView.getMenu().findItem(R.id.menu_item_one));
                updateMenuItemById(activity, navMenuItems.get(1), bottomNavigationView.getMenu().findItem(R.id.menu_item_two));
                updateMenuItemById(activity, navMenuItems.get(2), bottomNavigationView.getMenu().findItem(R.id.menu_item_three));
                updateMenuItemById(activity, navMenuItems.get(3), bottomNavigationView.getMenu().findItem(R.id.menu_item_four));
                bottomNavigationView.getMenu().removeItem(R.id.menu_item_five);
                break;
            case 5:
                updateMenuItemById(activity, navMenuItems.get(0), bottomNavigationView.getMenu().findItem(R.id.menu_item_one));
                updateMenuItemById(activity, navMenuItems.get(1), bottomNavigationView.getMenu().findItem(R.id.menu_item_two));
                updateMenuItemById(activity, navMenuItems.get(2), bottomNavigationView.getMenu().findItem(R.id.menu_item_three));
                updateMenuItemById(activity, navMenuItems.get(3), bottomNavigationView.getMenu().findItem(R.id.menu_item_four));
                updateMenuItemById(activity, navMenuItems.get(4), bottomNavigationView.getMenu().findItem(R.id.menu_item_five));
                break;
        }
        // The listener reads from the same list used to fill the slots, so slot k maps to
        // navMenuItems.get(k).
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        NavMenuItem navMenuItem = null;
                        switch (item.getItemId()) {
                            case R.id.menu_item_one:
                                navMenuItem = navMenuItems.get(0);
                                break;
                            case R.id.menu_item_two:
                                navMenuItem = navMenuItems.get(1);
                                break;
                            case R.id.menu_item_three:
                                navMenuItem = navMenuItems.get(2);
                                break;
                            case R.id.menu_item_four:
                                navMenuItem = navMenuItems.get(3);
                                break;
                            case R.id.menu_item_five:
                                navMenuItem = navMenuItems.get(4);
                                break;
                            default:
                                // Any id outside the five slots is accepted without a callback.
                                return true;
                        }
                        if (mPageId != null) {
                            if (mPageId.equals(navMenuItem.getPageId())) {
                                //The menu item for the active page has been clicked. Don't do anything (don't exit fullscreen etc)
                                return true;
                            }
                        }
                        // Page id, internal URI and external URI are checked separately, so an
                        // item with more than one set triggers more than one callback.
                        if (!TextUtils.isEmpty(navMenuItem.getPageId())) {
                            String targetPageId = navMenuItem.getPageId();
                            if (mOnDrawerItemClickListener != null)
                                mOnDrawerItemClickListener.onClickRegularItem(targetPageId);
                            if (mOnMoreItemClickListener != null)
                                mOnMoreItemClickListener.onClickRegularItem(targetPageId);
                        }
                        if (!TextUtils.isEmpty(navMenuItem.getInternalUri())) {
                            if (mOnDrawerItemClickListener != null)
                                mOnDrawerItemClickListener.onClickInternalUri(navMenuItem.getInternalUri());
                            if (mOnMoreItemClickListener != null)
                                mOnMoreItemClickListener.onClickInternalUri(navMenuItem.getInternalUri());
                        }
                        if (!TextUtils.isEmpty(navMenuItem.getExternalUri())) {
                            if (mOnDrawerItemClickListener != null)
                                mOnDrawerItemClickListener.onClickExternalUri(navMenuItem.getExternalUri());
                            if (mOnMoreItemClickListener != null)
                                mOnMoreItemClickListener.onClickExternalUri(navMenuItem.getExternalUri());
                        }
                        // Returning true lets the bar show the tapped item as selected.
                        return true;
                    }
                }
        );
    }

    private void updateMenuItemById(final PageActivity activity, NavMenuItem menuItem, MenuItem item) {
        item.setTitle(menuItem.getTitle());
        // The icon is resolved from the item's icon key and tinted with the highlight foreground
        // color.
        item.setIcon(AssetDecorator.getHighlightedAsset(activity, menuItem.getIconKey(), ColorScheme.getHighlightForegroundColor()));
    }

    private void registerReceiverForAuth(final Activity activity) {
        mReceiverForAuth = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries a boolean extra; a missing extra counts as signed out.
                // Both branches rebuild the side list from scratch.
                if (intent.getBooleanExtra("isUserLoggedIn", false)) {
                    onLoggedIn(context);
                } else {
                    onLoggedOut(context);
                }
            }
        };
        // Listens for the "UserAuthenticationAction" broadcast that reports sign-in changes.
        IntentFilter intentFilter = new IntentFilter("UserAuthenticationAction");
        activity.registerReceiver(mReceiverForAuth, intentFilter);
    }

    /**
     * "More" is passed as the selected key, so the "more" screen's adapter treats that entry as
     * active.
     */
    private void populateNavMenu(Context context, List<NavMenuItem> navMenuItems) {
        mNavMenuAdapter = new NavMenuAdapter(navMenuItems,
                "More", mOnMoreItemClickListener);


        mMoreListView.setLayoutManager(new LinearLayoutManager(context));
        mMoreListView.setAdapter(mNavMenuAdapter);
    }

    /**
     * Builds a new adapter from mMenuItems each time and replaces the old one, so the list
     * reflects the latest rebuild of the items.
     */
    private void populateNavMenu(Context context) {
        String activePageId = ConfigManager.getInstance().getStartPageId().equals(mPageId) ?
                "startPage" : mPageId;
        mNavMenuAdapter = new NavMenuAdapter(mMenuItems,
                activePageId, mOnDrawerItemClickListener);

        mDrawerListView.setLayoutManager(new LinearLayoutManager(context));
        mDrawerListView.setAdapter(mNavMenuAdapter);
    }

    /**
     * Generates the list of nav menu items to show from config data
     */
    private void setupBottomMenuItemsList(final AppCompatActivity activity) {
        // Both lists are rebuilt from the configuration each time, so repeated setup does not
        // stack entries.
        mMenuItems.clear();
        filteredNavMenuItems.clear();

        // The LinkedHashSet keeps configured order while dropping items the set treats as equal.
        LinkedHashSet<NavMenuItem> hs = new LinkedHashSet<>();
        Boolean isSettingAvailable = false, isLoginAvailable = false;

        // With nothing configured the bar is hidden and the filtered list stays empty, so
        // setSelected skips the bar.
        if (ConfigManager.getInstance().getMenuItems().size() == 0) {
            activity.findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
            return;
        }
        //Add only menu items that are working according to various config data
        for (NavMenuItem item : ConfigManager.getInstance().getMenuItems()) {
            // shouldShow returns false for a "startPage" entry in bottom-bar mode, so the home
            // entry added next is the only home item.
            if (shouldShow(item)) {
                hs.add(item);
            }
        }
        mMenuItems.addAll(hs);

        // In case of Bottom Nav, the Start Page is added only once, as the Home item.
        filteredNavMenuItems.add(new NavMenuItem(ConfigManager.getInstance().getStartPageId(), "startPage",
                "", Translations.getHome(), "home"));

        // Takes title and icon for Home from its configured item and checks if Settings and Login exist
        for (int i = 0; i < mMenuItems.size(); i++) {
            // Looks for a configured item with the same internal URI as the home entry, whose
            // title and icon then replace the defaults.
            if (mMenuItems.get(i).getInternalUri().equals(filteredNavMenuItems.get(0).getInternalUri())) {
                //to set proper translation and asset icon for home
                filteredNavMenuItems.get(0).setTitle(mMenuItems.get(i).getTitle());
                filteredNavMenuItems.get(0).setIconKey(mMenuItems.get(i).getIconKey());
            }

            // These flags control whether settings and login are added at the end; case is ignored
            // here.
            if (mMenuItems.get(i).getInternalUri().equalsIgnoreCase("settings")) {
                isSettingAvailable = true;
            }
            if (mMenuItems.get(i).getInternalUri().equalsIgnoreCase("login")) {
                isLoginAvailable = true;
            }

        }
        for (int i = 0; i < mMenuItems.size(); i++) {

            // A signed-in user's login entry is replaced by one showing their name with an account
            // icon.
            if (mMenuItems.get(i).getInternalUri().equals("login")) {
                //User has logged in. Show username in navDrawer instead of "Log In"
                if (UserUtils.isLoggedIn()) {
                    filteredNavMenuItems.add(new NavMenuItem("", "login",
                            "", getUsername(), "account_circle"));
                } else {
                    filteredNavMenuItems.add(mMenuItems.get(i));
                }
            } else {
                filteredNavMenuItems.add(mMenuItems.get(i));
            }
        }

        // If Login and Settings were not added, add them separately
        if (!isSettingAvailable) {
            filteredNavMenuItems.add(new NavMenuItem("", "settings",
                    "", Translations.getSettings(), "settings"));
        }
        if (!isLoginAvailable && ConfigManager.getInstance().isLoginEnabled()) {
            filteredNavMenuItems.add(new NavMenuItem("", "login",
                    "", Translations.getLogin(), "account_circle"));
        }
        // With more than 5 items, keep the first 4 and add a "more" item for the rest
        if (filteredNavMenuItems.size() > 5) {
            filteredNavMenuItems.subList(4, filteredNavMenuItems.size()).clear();
            filteredNavMenuItems.add(new NavMenuItem("", "more",
                    "", Translations.getMoreText(), "more"));
        }

        // The drawer is locked because navigation moves to the bar.
        lockNavDrawer(activity);
        // Only a PageActivity gets the bar wired up; for other activities the list is built but no
        // bar is set up.
        if (activity instanceof PageActivity) {
            setupBottomNavMenu((PageActivity) activity, filteredNavMenuItems);
        }
    }

    /**
     * Generates the list of nav menu items to show from config data
     */
    private void setupSideMenuItemsList() {
        mMenuItems.clear();
        LinkedHashSet<NavMenuItem> hs = new LinkedHashSet<>();


        // The login entry's title is the user's name once signed in; otherwise it is the
        // translated login label.
        if (ConfigManager.getInstance().isLoginEnabled()) {
            //User has logged in. Show username in navDrawer instead of "Log In"
            if (UserUtils.isLoggedIn()) {
                hs.add(new NavMenuItem("", "login", "",
                        getUsername(), "account_circle"));
            } else {
                hs.add(new NavMenuItem("", "login", "",
                        Translations.getLogin(), "account_circle"));
            }
        }

        //Note that startPageId is stored as PageId in Nav Menu since this it's configurable data
        hs.add(new NavMenuItem(ConfigManager.getInstance().getStartPageId(), "startPage",
                "", Translations.getHome(), "home"));

        //Add only menu items that are working according to various config data
        for (NavMenuItem item : ConfigManager.getInstance().getMenuItems()) {
            if (shouldShow(item)) {
                hs.add(item);
            }
        }

        // Added last so that settings stays at the bottom, unless the set already holds an equal
        // item, which keeps its earlier place.
        hs.add(new NavMenuItem("", "settings", "",
                Translations.getSettings(), "settings"));
        mMenuItems.addAll(hs);
    }

    /**
     * Items with no internal URI, or with an internal URI not listed here, are always shown.
     */
    public boolean shouldShow(NavMenuItem item) {
        if (item.getInternalUri() != null) {
            ConfigManager configManager = ConfigManager.getInstance();
            switch (item.getInternalUri()) {
                case "subscribe":
                    // Subscribe needs both login and in-app purchases enabled. It is then shown to
                    // signed-out users, hidden from users with full access, and otherwise shown
                    // only if a purchasable product exists.
                    if (!configManager.isLoginEnabled() || !configManager.areInAppPurchasesEnabled()) {
                        return false;
                    }
                    if (!UserUtils.isLoggedIn()) {
                        return true;
                    } else if (UserUtils.hasFullAccess()) {
                        return false;
                    } else {
                        return UserUtils.purchasableProductExists();
                    }
                case "login":
                    return configManager.isLoginEnabled();
                case "download":
                    return configManager.isOfflineDownloadEnabled();
                case "startPage":
                    // In bottom-bar mode home is added separately as the bar's first entry, so the
                    // configured one is hidden.
                    return !configManager.isBottomNavMenuEnabled();
                case "watchHistory":
                    return configManager.shouldEnableWatchHistory();
                case "favorites":
                    return configManager.shouldEnableFavorites();
                case "supportedPlatforms":
                    // Never shown, whatever the configuration says.
                    return false;
                case "settings":
                case "search":
                    return true;
            }
        }
        return true;
    }

    /**
     * Shows the configured logo image, or the app name in the foreground color when no logo URL is
     * set; exactly one of the two views is visible.
     */
    private void populateBrandedHeader(Activity activity) {
        View brandingInfo = activity.findViewById(R.id.branding_info);
        brandingInfo.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());
        ImageView imageView = (ImageView) brandingInfo.findViewById(R.id.branding_logo);
        TextView textView = (TextView) brandingInfo.findViewById(R.id.branding_fallback_text);


        String logoUrl = ConfigManager.getInstance().getPrimaryAppLogo();
        if (TextUtils.isEmpty(logoUrl)) {
            //Show fallback, hide logo
            textView.setText(activity.getString(R.string.app_name));
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(ColorScheme.getForegroundColor());
            imageView.setVisibility(View.GONE);
        } else {
            //Show logo, hide fallback
            ImageLoader.loadImage(logoUrl, imageView);
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }


    //Called when user is logged in
    private void onLoggedIn(Context context) {
        setupSideMenuItemsList();
        populateNavMenu(context);
    }

    //Called when user is logged out
    private void onLoggedOut(Context context) {
        setupSideMenuItemsList();
        populateNavMenu(context);
    }

    /**
     * Uses the display name, falling back to the email when the display name is null or empty.
     */
    private String getUsername() {
        UserInfo userInfo = UserUtils.getUserInfo();
        String username;
        if (TextUtils.isEmpty(userInfo.getDisplayName())) {
            username = userInfo.getEmail();
        } else {
            username = userInfo.getDisplayName();
        }
        return username;
    }

    /**
     * Receives drawer and bottom-bar clicks on page screens; each method gets one of the three
     * targets a menu item can hold.
     */
    public interface OnDrawerItemClickListener {
        //item was clicked (may be greyed out)
        void onClickRegularItem(String pageId);

        //to open specific Uri
        void onClickInternalUri(String internalUri);

        //external web page
        void onClickExternalUri(String externalUri);
    }

    /**
     * Same three callbacks as OnDrawerItemClickListener, used by the "more" screen's list and
     * bottom bar.
     */
    public interface OnMoreItemClickListener {
        //item was clicked (may be greyed out)
        void onClickRegularItem(String pageId);

        //to open specific Uri
        void onClickInternalUri(String internalUri);

        //external web page
        void onClickExternalUri(String externalUri);
    }
}
