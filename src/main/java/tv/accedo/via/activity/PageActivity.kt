/*
 * Displays one middleware page inside the navigation drawer. onCreate resolves the page id, then
 * loadPage either serves a page cached in FragmentManager or restarts loader 0. The loader's
 * PageLoader result comes back in onLoadFinished: success caches and shows the page, and failure
 * shows a retry fragment whose retry reloads while skipping the cache. showPage chooses the
 * fragment by template, or hands a collection page to its own activity. The overrides further down
 * pass the lifecycle and options events on to the drawer manager.
 */
package tv.accedo.via.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import tv.accedo.via.R
import tv.accedo.via.activity.collection.CollectionPageActivity
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.decorator.ActivityDecorator
import tv.accedo.via.fragment.BrowsePageFragment
import tv.accedo.via.fragment.FragmentManager
import tv.accedo.via.fragment.NetworkErrorFragment
import tv.accedo.via.fragment.RegularPageFragment
import tv.accedo.via.loader.PageLoader
import tv.accedo.via.model.Item
import tv.accedo.via.model.Page
import tv.accedo.via.navdrawer.NavDrawerManager
import tv.accedo.via.navigation.DefaultNavigationManager
import tv.accedo.via.navigation.action.ClipNavigationActionBase
import tv.accedo.via.navigation.action.DeepLinkNavigator
import tv.accedo.via.navigation.action.PageNavigationAction
import tv.accedo.via.navigation.actionbar.ActionBarDecorator
import tv.accedo.via.render.page.BrowsePageRenderer
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.util.CustomTabsManager
import tv.accedo.via.util.LoginResultListener
import tv.accedo.via.util.constants.general.Constants
import tv.accedo.via.util.initialization.InitializationHelper
import tv.accedo.via.util.retention.list.ListRetentionManager

/**
 * Shows one page of the middleware, given by its id, with the menu of the configuration: the page
 * is loaded by PageLoader, kept in FragmentManager, and shown by RegularPageFragment, or by
 * BrowsePageFragment for the browse template; a failed load shows NetworkErrorFragment.
 */
class PageActivity : AppCompatActivity(), LoaderManager.LoaderCallbacks<Page?>,
        NavDrawerManager.OnDrawerItemClickListener, NetworkErrorFragment.OnRetryClickedListener {

    /**
     * Set once in onCreate before any load. It keys the page cache, the loader and the drawer
     * selection.
     */
    private lateinit var pageId: String
    private val navDrawerManager = NavDrawerManager(this)
    private var loginResultListener: LoginResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityDecorator.decorateBaseTheme(this, ColorScheme.getHighlightColor())
        super.onCreate(savedInstanceState)
        if (!InitializationHelper.isAppInitialized(this)) {
            finish()
            return
        }
        setContentView(R.layout.activity_page)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ColorScheme.getSecondaryBackgroundColor())
        // Without a page id extra, the configured start page is shown.
        pageId = intent.getStringExtra(PageNavigationAction.PAGE_ID_INTENT_KEY)
                ?: ConfigManager.getInstance().startPageId
        navDrawerManager.initNavDrawer(this, pageId)
        ActionBarDecorator.decorateHamburgerButton(this, supportActionBar, ColorScheme.getForegroundColor())
        DeepLinkNavigator.showDeepLinkStatusMessage(this, findViewById(R.id.page_content))
        // Shelves and carousels keep their scroll states here, to find them again when the page
        // scrolls back to them.
        if (ListRetentionManager.getCache() == null) {
            // The shared scroll-state map is created only when none exists, so states kept by
            // earlier pages survive into a new PageActivity.
            ListRetentionManager.updateCache(HashMap())
        }
        loadPage(false)
    }

    private fun loadPage(skipCache: Boolean) {
        val page = FragmentManager.getInstance().getPage(pageId)
        // A cached page is reused unless skipCache is set, as it is on retry; in that case the
        // loader fetches again.
        if (page != null && !skipCache) {
            showPage(page)
        } else {
            val args = Bundle()
            args.putBoolean(PageLoader.SKIP_CACHE, skipCache)
            // restartLoader discards any earlier loader with id 0, so the new skip-cache argument
            // always takes effect.
            LoaderManager.getInstance(this).restartLoader(0, args, this)
        }
    }

    /**
     * A missing args bundle means the cache may be used.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Page?> =
            PageLoader(this, args?.getBoolean(PageLoader.SKIP_CACHE) ?: false, pageId,
                    Handler(Looper.getMainLooper()))

    override fun onLoadFinished(loader: Loader<Page?>, page: Page?) {
        // A null page means the load failed. The error fragment replaces the content, and its
        // retry comes back through onRetry.
        if (page == null) {
            val errorFragment = NetworkErrorFragment()
            errorFragment.setOnRetryClickedListener(this)
            supportFragmentManager.beginTransaction().replace(R.id.page_content, errorFragment).commit()
        } else {
            // Caching before showing lets the next visit to this page id skip the loader.
            FragmentManager.getInstance().addPage(pageId, page)
            showPage(page)
        }
    }

    override fun onLoaderReset(loader: Loader<Page?>) {
    }

    private fun showPage(page: Page) {
        // A collection page has its own screen, with its seasons and their episodes.
        if (page.templateId == Constants.TEMPLATE_PAGE_COLLECTION) {
            // The page is stored as a collection page under the same id that the new activity
            // receives in its extra. This activity then finishes instead of staying behind it.
            FragmentManager.getInstance().addCollectionPage(pageId, page)
            startActivity(Intent(this, CollectionPageActivity::class.java)
                    .putExtra(PageNavigationAction.PAGE_ID_INTENT_KEY, pageId))
            finish()
            return
        }
        ActionBarDecorator.decorateActionBar(supportActionBar, page.title, false,
                ColorScheme.getForegroundColor(), ColorScheme.getSecondaryBackgroundColor())
        navDrawerManager.setSelected(pageId)
        // Templates the browse renderer supports get the browse fragment; every other template is
        // shown as a regular page.
        val fragment = if (BrowsePageRenderer().supports(page.templateId)) {
            BrowsePageFragment.createInstance(page)
        } else {
            RegularPageFragment.createInstance(page)
        }
        // replace keeps a single fragment in the content area when a page is shown again or after
        // an error.
        supportFragmentManager.beginTransaction().replace(R.id.page_content, fragment).commit()
    }

    override fun onRetry() {
        loadPage(true)
    }

    override fun onClickRegularItem(pageId: String) {
        // The start page's entry also carries the internal URI "startPage", which goes back to it.
        if (pageId != ConfigManager.getInstance().startPageId) {
            PageNavigationAction().navigateTo(pageId, this)
        }
    }

    override fun onClickInternalUri(internalUri: String) {
        // Built the same way as in the more-menu screen, so internal URIs are routed the same way
        // from both menus.
        val item = Item(internalUri, internalUri, "", "", mapOf("internalUri" to internalUri), false, "", emptyList())
        DefaultNavigationManager.getInstance().navigate(this, item, Bundle())
    }

    override fun onClickExternalUri(externalUri: String) {
        CustomTabsManager.getInstance().openCustomTabsIntent(this, externalUri)
    }

    /**
     * The listener is told the result of the login or subscription that a tapped item asked for.
     */
    fun setOnLoginListener(listener: LoginResultListener) {
        loginResultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only login and subscription request codes are forwarded. If no listener was set, nothing
        // happens.
        if (requestCode == ClipNavigationActionBase.LOGIN_REQUEST_CODE
                || requestCode == ClipNavigationActionBase.SUBSCRIBE_REQUEST_CODE) {
            loginResultListener?.onLoginResult(resultCode, data)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        navDrawerManager.activityOnPostCreate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        navDrawerManager.activityOnConfigurationChanged(newConfig)
    }

    /**
     * The drawer manager handles the item first, for example the hamburger button; items it does
     * not consume go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            navDrawerManager.activityOnOptionsItemSelected(item) || super.onOptionsItemSelected(item)

    override fun onRestart() {
        super.onRestart()
        navDrawerManager.activityOnRestart(this)
    }

    override fun onResume() {
        super.onResume()
        navDrawerManager.activityOnResume(this)
        // The trackers that need the user's consent ask for it here, each once.
        AnalyticsManager.subscriptionTrackerRequiresConsent().forEach {
            // A consent dialog already present under that tracker's tag is not shown again on a
            // later resume.
            if (supportFragmentManager.findFragmentByTag(AnalyticsManager.consentDialogTag(it)) == null) {
                AnalyticsManager.showConsentDialog(it, supportFragmentManager)
            }
        }
    }

    override fun onDestroy() {
        navDrawerManager.activityOnDestroy(this)
        super.onDestroy()
    }
}
