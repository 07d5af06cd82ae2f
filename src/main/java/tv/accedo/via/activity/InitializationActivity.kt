/*
 * Starts the app by asking InitializationViewModel to fetch the configuration and waiting for a
 * local broadcast that reports the outcome. The receiver is registered in onCreate before the
 * fetch starts, and it unregisters itself on the first broadcast it gets. A fetched configuration
 * goes through onConfigurationFetched: upgrade and root checks, analytics registration, session
 * renewal for a logged-in user, then open, which follows the remembered deep link or the start
 * page. Maintenance, demo and error outcomes end on a message, another screen or a dialog.
 */
package tv.accedo.via.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import tv.accedo.via.R
import tv.accedo.via.activity.demo.DemoErrorActivity
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.firebase.ViaFirebaseMessagingService
import tv.accedo.via.navigation.DefaultNavigationManager
import tv.accedo.via.navigation.action.DeepLinkNavigator
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.util.DialogUtil
import tv.accedo.via.util.FirebaseAnalyticsTracker
import tv.accedo.via.util.GoogleAnalyticsTracker
import tv.accedo.via.util.JumpAnalyticsTracker
import tv.accedo.via.util.KochavaAnalyticsTracker
import tv.accedo.via.util.MenuItemPosition
import tv.accedo.via.util.UserUtils
import tv.accedo.via.util.constants.broadcast.BroadcastConstants
import tv.accedo.via.util.isOnline
import tv.accedo.via.viewmodel.InitializationViewModel

/**
 * The launcher: fetches the configurations and, once they are stored, checks for a required
 * upgrade and a rooted device, then opens the start page, or the deep link it was started with.
 */
class InitializationActivity : BaseActivity<InitializationViewModel>() {

    /**
     * Set once in onCreate. It tells the fetch whether a deep link is pending and decides where
     * open navigates.
     */
    private var deepLink: String? = null

    private val configurationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The launcher acts on the outcome of its own fetch only, not on a later launcher's.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            // Only the four actions added to the filter in onCreate arrive here, and each ends the
            // launch flow in its own way.
            when (intent.action) {
                BroadcastConstants.CONFIGURATION_FETCHED_MODE ->
                    onConfigurationFetched(intent.getStringExtra(BroadcastConstants.PAGE_ID_INTENT_KEY))
                BroadcastConstants.MAINTENANCE_MODE ->
                    showMaintenance(intent.getStringExtra(BroadcastConstants.MAINTENANCE_MESSAGE))
                BroadcastConstants.DEMO_ERROR_MODE -> {
                    startActivity(Intent(context, DemoErrorActivity::class.java))
                    finish()
                }
                // The error dialog cannot be cancelled; its only button closes the launcher.
                BroadcastConstants.CONFIGURATION_ERROR_MODE -> AlertDialog.Builder(this@InitializationActivity)
                        .setMessage(intent.getStringExtra(BroadcastConstants.KEY_SNACKBAR_MESSAGE))
                        .setPositiveButton(Translations.getOkText()) { _, _ -> finish() }
                        .setCancelable(false)
                        .show()
            }
        }
    }

    override fun viewModel(): Class<InitializationViewModel> = InitializationViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initialization)
        val root = findViewById<View>(R.id.initialization_root)
        root.setBackgroundColor(ColorScheme.getBackgroundColor())
        createSnackBarReceiver(root)

        val filter = IntentFilter()
        filter.addAction(BroadcastConstants.CONFIGURATION_FETCHED_MODE)
        filter.addAction(BroadcastConstants.MAINTENANCE_MODE)
        filter.addAction(BroadcastConstants.DEMO_ERROR_MODE)
        filter.addAction(BroadcastConstants.CONFIGURATION_ERROR_MODE)
        LocalBroadcastManager.getInstance(this).registerReceiver(configurationReceiver, filter)

        // A link tapped, or the link of a push message's notification.
        deepLink = intent.dataString ?: intent.getStringExtra(ViaFirebaseMessagingService.NAV_URI)
        // When offline, the fetch never starts, so the receiver stays registered without a
        // broadcast until onDestroy removes it.
        if (!isOnline()) {
            showOfflineDialog()
            return
        }
        viewModel.fetchConfigurations(deepLink != null)
    }

    override fun onDestroy() {
        // This covers the cases where no broadcast arrived; LocalBroadcastManager ignores a
        // receiver that was already removed in onReceive.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(configurationReceiver)
        super.onDestroy()
    }

    private fun onConfigurationFetched(startPageId: String?) {
        // The checks run in order and each one stops the flow: a required upgrade takes precedence
        // over a rooted device, and neither opens a page.
        if (configManager.isForceUpgrade(this)) {
            DialogUtil.showAppUpgradeDialog(this)
            return
        }
        if (configManager.isDeviceRooted()) {
            AlertDialog.Builder(this)
                    .setTitle(Translations.getRootingTitle())
                    .setMessage(Translations.getRootingDescription())
                    .setPositiveButton(Translations.getOkText()) { _, _ -> finish() }
                    .setCancelable(false)
                    .show()
            return
        }
        // Analytics are registered only after both checks pass, so a blocked launch registers no
        // trackers.
        registerAnalytics()
        UserUtils.userSessionValidation(this)
        if (UserUtils.isLoggedIn()) {
            // The session is extended and the user's offers refreshed before the first page.
            viewModel.extendCustomerToken().observe(this) {
                // Login is read again after the token extension, so offers are fetched only if the
                // user is still logged in then. Every branch ends in open.
                if (UserUtils.isLoggedIn()) {
                    viewModel.getAccountOffers().observe(this) { open(startPageId) }
                } else {
                    open(startPageId)
                }
            }
        } else {
            open(startPageId)
        }
    }

    /**
     * The trackers read the configuration, so they are registered once it is stored; the
     * analytics partner's tracker then counts the start (with the user's consent).
     */
    private fun registerAnalytics() {
        // This check stops a repeated launch in the same process from adding a second Firebase
        // tracker. The same object serves as both the general and the subscription tracker.
        if (AnalyticsManager.trackers.none { it is FirebaseAnalyticsTracker }) {
            val firebase = FirebaseAnalyticsTracker(applicationContext)
            AnalyticsManager.registerTracker(firebase)
            AnalyticsManager.registerSubscriptionTracker(firebase)
        }
        // This tracker takes its app id from a string resource and is registered for lifecycle,
        // subscription and player events on every pass through here.
        val kochava = KochavaAnalyticsTracker(applicationContext, getString(R.string.kochava_app_guid))
        AnalyticsManager.registerApplicationLifecycleTracker(kochava)
        AnalyticsManager.registerSubscriptionTracker(kochava)
        AnalyticsManager.registerPlayerTracker(kochava)
        // On a TV, the TV settings' Google Analytics id and Jump app key name the two other trackers.
        if (configManager.isTV()) {
            AnalyticsManager.registerTracker(GoogleAnalyticsTracker(applicationContext, configManager.googleAnalyticsIdForTV))
            AnalyticsManager.registerPlayerTracker(JumpAnalyticsTracker(configManager.jumpTVSettingsAppKey))
        }
        AnalyticsManager.applicationStarted(this, applicationContext, intent)
    }

    private fun open(startPageId: String?) {
        val link = deepLink
        // With a deep link, navigation goes to DeepLinkNavigator and startPageId is not used.
        // finish is called here only on the start-page path.
        if (link != null) {
            DeepLinkNavigator.navigate(this, link)
        } else {
            // startPageId is null when the broadcast carried no page id extra.
            DefaultNavigationManager.getInstance().navigate(this, Intent(this, PageActivity::class.java)
                    .putExtra(BroadcastConstants.PAGE_ID_INTENT_KEY, startPageId))
            finish()
        }
    }

    private fun showMaintenance(message: String?) {
        // The progress indicator is replaced by the maintenance text. The receiver has already
        // unregistered itself, so the screen stays on this message.
        findViewById<View>(R.id.initialization_progress).visibility = View.GONE
        with(findViewById<TextView>(R.id.initialization_message)) {
            setTextColor(ColorScheme.getForegroundColor())
            text = message
            visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The position of the selected bottom menu entry, kept for the whole process.
         */
        @JvmField
        val menuItemPosition: MenuItemPosition = MenuItemPosition.getInstance()
    }
}
