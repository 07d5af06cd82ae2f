/*
 * Lists the navigation entries beyond the first four and routes taps by entry kind. moreItems
 * rebuilds the full menu in bottom-menu order, then drops the first four. NavDrawerManager renders
 * what remains and calls back onClickRegularItem, onClickInternalUri or onClickExternalUri.
 */
package tv.accedo.via.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import tv.accedo.via.R
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.decorator.ActivityDecorator
import tv.accedo.via.model.Item
import tv.accedo.via.model.menu.NavMenuItem
import tv.accedo.via.navdrawer.NavDrawerManager
import tv.accedo.via.navigation.DefaultNavigationManager
import tv.accedo.via.navigation.action.PageNavigationAction
import tv.accedo.via.util.CustomTabsManager
import tv.accedo.via.util.initialization.InitializationHelper

/**
 * The screen of the menu entries that the bottom menu has no room for: the bottom menu shows its
 * first four entries (Home, the configured entries it may show, then Settings and Login when the
 * configuration has none) and "More", which opens this list of the others.
 */
class MoreMenuActivity : AppCompatActivity(), NavDrawerManager.OnMoreItemClickListener {

    /**
     * The cast selects the more-item listener type, so taps in the list come back to this
     * activity's three click handlers.
     */
    private val navDrawerManager = NavDrawerManager(this as NavDrawerManager.OnMoreItemClickListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityDecorator.decorateBaseTheme(this, ColorScheme.getHighlightColor())
        super.onCreate(savedInstanceState)
        // An uninitialised app closes this screen before any configuration or translation is read.
        if (!InitializationHelper.isAppInitialized(this)) {
            finish()
            return
        }
        setContentView(R.layout.activity_more_menu)
        findViewById<View>(R.id.more_menu_root).setBackgroundColor(ColorScheme.getBackgroundColor())
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        with(findViewById<TextView>(R.id.toolbar_title)) {
            text = Translations.getMoreText()
            setTextColor(ColorScheme.getForegroundColor())
        }
        navDrawerManager.initNavDrawer(this, moreItems())
    }

    private fun moreItems(): List<NavMenuItem> {
        val config = ConfigManager.getInstance()
        val items = ArrayList<NavMenuItem>()
        items.add(NavMenuItem(config.startPageId, "startPage", "", Translations.getHome(), "home"))
        // Configured entries keep their order. Entries rejected by shouldShow are skipped, and so
        // are entries already in the list by equals.
        config.menuItems.filter { navDrawerManager.shouldShow(it) }.forEach { if (!items.contains(it)) items.add(it) }
        // Settings, and Login when login is enabled, are appended only when no entry already has
        // that internal URI, compared ignoring case.
        if (items.none { it.internalUri.equals("settings", ignoreCase = true) }) {
            items.add(NavMenuItem("", "settings", "", Translations.getSettings(), "settings"))
        }
        if (config.isLoginEnabled && items.none { it.internalUri.equals("login", ignoreCase = true) }) {
            items.add(NavMenuItem("", "login", "", Translations.getLogin(), "account_circle"))
        }
        // For example, Home plus five shown configured entries plus Settings make seven, and
        // drop(4) leaves the last three. Four or fewer entries give an empty list.
        return items.drop(4)
    }

    override fun onClickRegularItem(pageId: String) {
        PageNavigationAction().navigateTo(pageId, this)
    }

    override fun onClickInternalUri(internalUri: String) {
        // An internal URI becomes a minimal Item whose id, title and internalUri attribute are
        // that URI, so the navigation manager routes it like content.
        val item = Item(internalUri, internalUri, "", "", mapOf("internalUri" to internalUri), false, "", emptyList())
        DefaultNavigationManager.getInstance().navigate(this, item, Bundle())
    }

    override fun onClickExternalUri(externalUri: String) {
        CustomTabsManager.getInstance().openCustomTabsIntent(this, externalUri)
    }
}
