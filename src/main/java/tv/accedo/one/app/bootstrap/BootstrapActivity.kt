/*
 * Runs the app's launch checks and then hosts its main navigation shell. onCreate inflates the
 * layout and calls observeViewState, which turns each BootstrapViewModel state into a splash, an
 * error or legal dialog, a consent request or a permission request. Both boot-completed states
 * call refreshMain, which wires up the menu, deeplinks, auth changes, casting, IAP validation and
 * download errors. Dismiss behaviour for dialogs is attached in onAttachFragment by tag, so the
 * tag passed when a dialog is shown decides whether dismissing opens the store, finishes the
 * activity or does nothing. Deeplinks and requested actions either select the matching menu tab by
 * hashToColor of its id or go to navigationHandler, which exists only once a navigation controller
 * is published.
 */
package tv.accedo.one.app.bootstrap

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.api.service.ApiResult
import app.base.BaseActivity
import app.binding.BindingFactory
import app.binding.PrimaryElement
import com.fexy.gousatv.R
import components.ComponentViewFactory
import deeplink.DeeplinkResolver
import app.dialog.ErrorDialog
import errors.ErrorListener
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.logging.Logger
import navigation.NavigationListener
import navigation.TopNavigationController
import repositories.ConfigRepository
import app.storage.SettingsStore
import casting.CastViewModelOwner
import app.storage.UserDataStore
import store.AppStoreLinks
import tv.accedo.one.app.OneApplication
import tv.accedo.one.app.cast.CastMenu
import tv.accedo.one.app.cast.CastViewModel
import tv.accedo.one.app.cast.ExpandedControlsActivity
import tv.accedo.one.app.dialogs.OneLegalDialogFragment
import tv.accedo.one.app.iap.IAPValidationService
import tv.accedo.one.app.iap.IAPValidationServiceBroadcastReceiver
import tv.accedo.one.app.navigation.views.NavigationMenuView
import tv.accedo.one.app.navigation.views.OneNavigationViewManager
import tv.accedo.one.app.navigation.views.OneTopNavigationView
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.OneActionNavigate
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.config.Style
import tv.accedo.one.core.network.NetworkErrorCodes
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin
import tv.accedo.one.core.plugins.interfaces.DownloadManager
import app.ui2.ActivityExtensionsKt.applyScreenOrientation
import app.ui2.WindowBarsKt.applyThemeBarColors
import app.ui2.ActivityExtensionsKt.hideSplash
import app.ui2.FragmentDialogsKt.showErrorDialogForActivity
import app.ui2.FragmentDialogsKt.showNetworkErrorForActivity
import androidx.core.os.bundleOf
import app.ui2.ActivityExtensionsKt.showSplash
import app.device.deviceType
import app.device.dpToPx
import app.device.findMenuItem
import app.device.findMenuItemByType
import app.device.getAppColor
import app.device.MenuResolver
import app.device.isAppInForeground
import app.device.isTv
import app.device.StringExtensionsKt.hashToColor
import app.device.StringExtensionsKt.localize
import util.navigationChildFragmentManager
import util.openUri
import app.device.getValueByKeyPath
import app.ui.binding.BootstrapActivityBinding

/**
 * Entry point activity for the app.
 *
 * A set of operations are done before proceeding with the application launch:
 * - geoblock
 * - terms of service/privacy policy acceptance
 * - force update message
 *
 * Once all the checks succeed, the initialization is done and the user is able to use the app as usual.
 */
class BootstrapActivity : BaseActivity(), ErrorListener, ComponentViewFactory.ActionListener, CastViewModelOwner {
    /**
     * Every property read here goes through its OrDefault accessors: the menu, the menus style,
     * the S3 config and the maintenance message.
     */
    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var userDataStore: UserDataStore

    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject
    lateinit var deeplinkResolver: DeeplinkResolver

    @Inject
    lateinit var oneNavigationViewManager: OneNavigationViewManager

    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory

    /**
     * Resolved only in refreshMain, and the result is null-checked there before its error events
     * are observed.
     */
    @Inject
    lateinit var downloadManagerProvider: Provider<DownloadManager>

    /**
     * Called only by the factory below, so the ViewModel comes from injection while viewModels()
     * keeps the same instance across configuration changes.
     */
    @Inject
    lateinit var viewModelProvider: Provider<BootstrapViewModel>

    @Inject
    lateinit var castViewModelProvider: Provider<CastViewModel>

    /**
     * The factory ignores modelClass and casts whatever the provider returns, which holds because
     * this delegate only ever asks for BootstrapViewModel.
     */
    private val viewModel: BootstrapViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return viewModelProvider.get() as T
            }
        }
    }

    /**
     * Same pattern as viewModel; this property also fulfils the CastViewModelOwner contract.
     */
    override val castViewModel: CastViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return castViewModelProvider.get() as T
            }
        }
    }

    /**
     * Created on first use, which may be the options menu, the splash dismiss callback or the cast
     * setup in refreshMain.
     */
    val castMenu by lazy {
        CastMenu(this, castViewModel)
    }

    /**
     * Inflated on first access in onCreate, before setContentView attaches binding.root.
     */
    private val binding by lazy {
        BootstrapActivityBinding.inflate(layoutInflater)
    }

    /**
     * Set only on TV in refreshMain; while null, onBackPressed uses the default back handling.
     */
    private var topNavigationController: TopNavigationController? = null

    /**
     * Assumes the layout's menuView is a NavigationMenuView; the TV branch additionally tries it
     * as a OneTopNavigationView.
     */
    private val navigationView: NavigationMenuView
        get() = binding.menuView as NavigationMenuView

    /**
     * Starts as a default Style, is set from the config in refreshMain and is replaced only when
     * the bound menus.style differs.
     */
    private var style: Style = Style()

    /**
     * -1 means no restored selection; it is passed as is to setupNavigation and is one condition
     * for the downloads redirect in refreshMain.
     */
    private var selectedMenuItemId: Int = -1

    // Handlers
    private var navigationHandler: NavigationListener? = null
    /**
     * Last seen auth state, compared with each flow emission so navigation is rebuilt only on a
     * real change.
     */
    private var authState: AuthState? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; the grant result goes straight to the ViewModel.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        viewModel.notifyNotificationPermission(isGranted)
    }

    /**
     * Handles a new intent. An intent means an eventual redirect from a deeplink URL.
     *
     * A deeplink will show a view in the application, so that's done via a bottom navigation view if the
     * menu item is available or by pushing the destination fragment in the navigation stack.
     */
    private fun handleIntent(intent: Intent?): Job =
        lifecycleScope.launch {
            // The resolver answers off the main thread; the navigation it leads to runs on it.
            deeplinkResolver.handleIntent(intent) { actionTarget -> runOnUiThread {
                // A deeplink that matches a menu item selects that tab by hashToColor(item.id),
                // the same mapping onActionRequested and refreshMain use.
                val item = configRepository.menuOrDefault.findMenuItem(this@BootstrapActivity) { it.action == actionTarget }
                if (item != null) {
                    navigationView.selectedItemId = hashToColor(item.id)
                } else {
                    // Unmatched targets need navigationHandler, so before a controller is
                    // published they are dropped.
                    navigationHandler?.onAction(actionTarget)
                }
                // Clearing the activity intent means the controller observer's later
                // handleIntent(intent) call passes null instead of replaying this deeplink.
                activityIntentClear()
                // The splash is hidden only after the deeplink navigation has been applied.
                hideSplash(this@BootstrapActivity)
            } }
        }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is passed directly, since getIntent() still returns the earlier value or
        // null.
        handleIntent(intent)
    }

    private fun activityIntentClear() {
        // Assigning null goes through Activity.setIntent, so every later read of intent in this
        // activity sees null.
        intent = null
    }

    /**
     * Called on both warm and cold boot completion; it builds the navigation and starts all
     * observers tied to the main UI.
     */
    private fun refreshMain() {
        val pageBackground = getAppColor(R.color.pageBackground)
        binding.navHostContainer.setBackgroundColor(pageBackground)
        style = configRepository.configOrDefault.menus.style

        // Navigation is set up only if the menu list for this device type has menus; otherwise a
        // generic error with no tag is shown, so dismissing it does not finish.
        if (MenuResolver.menuListFor(configRepository.menuOrDefault, application.deviceType).menus.isNotEmpty()) {
            setupNavigation(selectedMenuItemId)

            // On each primary binding element change, menus.style is read from the binding
            // variables and applied to the menu view if it changed.
            PrimaryElement.INSTANCE.liveData.observe(this) { context ->
                val key = "menus.style"
                // The key may be a template that resolves to the actual path first
                val path = if (key.contains("{{")) context.evaluate(key) else key
                // The path is split into segments, for example "menus.style" becomes ["menus",
                // "style"]; a value that is not a Style yields null and is ignored.
                val menuStyle = context.variables.getValueByKeyPath(path.split(".")) as? Style

                // Comparing first avoids restyling the view on emissions that carry the same
                // style.
                if (menuStyle != null && menuStyle != style) {
                    style = menuStyle
                    navigationView.setStyle(style)
                }
            }
        } else {
            showErrorDialogForActivity(this@BootstrapActivity, "error.generic.title", "error.generic.message", "button.dismiss", "generic_error", null, bundleOf())
        }

        // On logout, select the first item of the menu again
        authState = userDataStore.authState
        userDataStore.authStateFlow.asLiveData().observe(this) {
            if (authState != it) {
                authState = it
                // Example: a change from LOGGED_IN to LOGGED_OUT selects the first item of the
                // primary menu; any other change keeps the current selection.
                val selectedItem = if (authState == AuthState.LOGGED_OUT) {
                    MenuResolver.primaryMenu(MenuResolver.menuListFor(configRepository.menuOrDefault, deviceType))
                        ?.items?.firstOrNull()
                        ?.id
                } else {
                    null
                }
                // This local shadows the field of the same name, so the field keeps its restored
                // value.
                val selectedMenuItemId = if (selectedItem != null) {
                    hashToColor(selectedItem)
                } else {
                    navigationView.selectedItemId
                }
                setupNavigation(selectedMenuItemId)
            }
        }

        // Null controllers are skipped; each non-null one replaces navigationHandler and replays
        // the current intent.
        oneNavigationViewManager.controllerLiveData.observe(this) { navController ->
            navController ?: return@observe
            navigationHandler = navigationListenerFactory.create(this, navController)
            handleIntent(intent)
            // The splash is hidden here only when the root is visible (alpha above 0) and the
            // destination is not the page fragment; otherwise this observer leaves it as is.
            if ((binding.root.alpha > 0.0f)
                && (navController.currentDestination?.id != R.id.pageFragment)
            ) {
                hideSplash(this@BootstrapActivity)
            }

            // For other destinations, the config's menus style is published as a "menus" element,
            // which the PrimaryElement observer above reads back as menus.style.
            if (navController.currentDestination?.id != R.id.pageFragment) {
                PrimaryElement.INSTANCE.addElement(
                    BindingFactory.createElement("menus", mapOf("style" to configRepository.configOrDefault.menus.style))
                )
            }
        }

        // Example: on downloadsFragment the banner is disabled; on any other destination, or with
        // a null id, it is enabled.
        oneNavigationViewManager.destinationIds.observe(this) { menuItemId ->
            binding.noInternetBannerView.isEnabled = menuItemId == null || menuItemId != R.id.downloadsFragment
        }

        if (isTv) {
            // Built from the TV menu config; it gets the navigation view only if that view is a
            // OneTopNavigationView, and null otherwise.
            topNavigationController = TopNavigationController(
                this@BootstrapActivity,
                configRepository.s3ConfigOrDefault.menu.tv
            )
            topNavigationController?.setTopNavigationView(navigationView as? OneTopNavigationView)
        }

        // The receiver gets whether the user currently has a subscription, and the validation
        // service is started right after it.
        IAPValidationServiceBroadcastReceiver(this, userDataStore.userState.hasSubscription())
        IAPValidationService.start(this)

        // Setup Cast
        if (castViewModel.isCastAvailable()) {
            castViewModel.setupCast(this)
            castViewModel.state.observe(this) { result ->
                when (result) {
                    is CastViewModel.CastResult.CastFailure -> {
                        // The failure's error is wrapped with NO_CODE and shown with no tag, so
                        // dismissing it keeps the app open.
                        showNetworkErrorForActivity(this@BootstrapActivity, configRepository, ApiResult.Error<Any>(NetworkErrorCodes.NO_CODE, result.error), null, bundleOf())
                        binding.loadingSpinner?.visibility = View.GONE
                    }

                    is CastViewModel.CastResult.CastStateResult -> {
                        when (result.state) {
                            CastViewModel.CastResult.State.SHOW_INTRODUCTORY_OVERLAY -> {
                                castMenu.showIntroductoryOverlay()
                            }

                            CastViewModel.CastResult.State.PLAYBACK_DESCRIPTOR_FETCHING -> {
                                // The spinner stays visible from descriptor fetching until
                                // fetched, and again from remote loading until loaded.
                                binding.loadingSpinner?.visibility = View.VISIBLE
                            }

                            CastViewModel.CastResult.State.PLAYBACK_DESCRIPTOR_FETCHED -> {
                                binding.loadingSpinner?.visibility = View.GONE
                            }

                            CastViewModel.CastResult.State.REMOTE_MEDIA_LOADING -> {
                                binding.loadingSpinner?.visibility = View.VISIBLE
                            }

                            CastViewModel.CastResult.State.REMOTE_MEDIA_LOADED -> {
                                binding.loadingSpinner?.visibility = View.GONE
                                // Once the receiver has loaded the media, control moves to the
                                // expanded controls screen.
                                val expandedControlsIntent =
                                    Intent(this, ExpandedControlsActivity::class.java)
                                startActivity(expandedControlsIntent)
                            }

                            else -> {
                                // Do nothing
                            }
                        }
                    }
                }
            }
            castMenu.register()
        }

        // Example: with no restored selection, the app not in the foreground and offline access
        // allowed, the user is sent to the internal DOWNLOADS destination.
        if (selectedMenuItemId == -1 && !isAppInForeground() && viewModel.isOfflineAllowed()) {
            onAction(OneActionNavigateInternal.instance("DOWNLOADS"))
        }

        downloadManagerProvider.get()?.latestErrorEvent?.observe(this) { errorEvent ->
            if (errorEvent != null && !errorEvent.handled) {
                // Each unhandled event is shown once; the flag is set only after it has been
                // displayed.
                lifecycleScope.launch {
                    // Wait for the splash to go away, but no longer than five seconds
                    withTimeoutOrNull(5_000) {
                        // Polls every 50 ms, so at most about 100 checks; after the timeout the
                        // error is shown even if the splash is still up.
                        while (binding.splashView.isVisible) {
                            delay(50)
                        }
                    }
                    when (errorEvent.error.code) {
                        // An entitlement error gets the full network error dialog; every other
                        // code gets a five-second banner localized against the event's content
                        // item.
                        NetworkErrorCodes.ENTITLEMENT_REQUIRED -> {
                            showNetworkErrorForActivity(this@BootstrapActivity, configRepository, errorEvent.error, null, bundleOf())
                        }

                        else -> {
                            binding.downloadErrorBannerView?.showException(
                                BindingFactory.createContext(errorEvent.contentItem).translate("downloads.error.message"),
                                overlayVisible = true,
                                duration = 5_000,
                            )
                        }
                    }
                    errorEvent.handled = true
                }
            }
        }
    }

    private fun setupNavigation(selectedItemId: Int) {
        // The style is applied before the manager takes the view, so the first rendered menu
        // already uses it.
        navigationView.setStyle(style)
        oneNavigationViewManager.setUpNavigation(
            navigationView,
            supportFragmentManager,
            R.id.nav_host_container,
            R.navigation.navigation,
            selectedItemId
        )
    }

    private fun observeViewState() {
        // Network availability is forwarded to the ViewModel, which drives the state machine
        // observed below.
        OneApplication.appReadyState.observe(this) { isNetworkAvailable ->
            if (isNetworkAvailable) {
                viewModel.onNetworkAvailable()
            } else {
                viewModel.onNetworkLost()
            }
        }

        viewModel.s3Config.observe(this) { config ->
            // Set theme colors
            applyThemeBarColors(window)

            applyScreenOrientation(this, config.general.screenOrientation)

            binding.loadingSpinner?.setShouldOverlay(true)

            val hasOfflineAccess = viewModel.isOfflineAllowed()
            // Example: with offline access the banner sits at 50 dp elevation with no overlay;
            // without it, at 200 dp with an overlay.
            binding.noInternetBannerView.elevation = dpToPx(if (hasOfflineAccess) 50 else 200).toFloat()
            binding
                .noInternetBannerView.shouldShowOverlay = !hasOfflineAccess
        }

        viewModel.progress.observe(this) { progress ->
            binding.splashView.progressBar.progress = progress
        }

        // Maps each boot state to UI; states not listed do nothing.
        viewModel.state.observe(this) { state ->
            when (state) {
                BootstrapViewModel.State.LOADING -> {
                    showSplash(this@BootstrapActivity)
                }

                BootstrapViewModel.State.CONFIG_FETCH_ERROR,
                BootstrapViewModel.State.GEO_BLOCKED -> {
                    // Falls back to an empty ApiResult.Error when the ViewModel has none;
                    // TAG_EXIT_APP makes dismissing finish the activity.
                    showNetworkErrorForActivity(this@BootstrapActivity, configRepository, viewModel.getFirstError() ?: ApiResult.Error<Any>(), TAG_EXIT_APP, bundleOf())
                }

                BootstrapViewModel.State.TERMS_NOT_ACCEPTED -> {
                    // Shown without a tag; its agree and cancel actions are attached in
                    // onAttachFragment.
                    with(OneLegalDialogFragment.Companion) { newInstance("CONFIRM") }
                        .show(supportFragmentManager, null)
                }

                BootstrapViewModel.State.UPDATE_REQUIRED_ERROR -> {
                    showForceUpdate()
                }

                BootstrapViewModel.State.MAINTENANCE_MODE_ERROR -> {
                    // The message comes from the S3 config, not from a fixed key.
                    showErrorDialogForActivity(this@BootstrapActivity, "app.maintenance.title", configRepository.s3ConfigOrDefault.app.keyStatusMessage, "button.dismiss", localize("maintenance"), TAG_EXIT_APP, bundleOf())
                }

                BootstrapViewModel.State.CONSENT_REQUIRED -> {
                    // If consentPlugin is null nothing happens and the boot waits. CANCEL
                    // finishes, CONFIRM re-runs the ViewModel's checks via onConsentChanged, and
                    // ERROR shows an exit dialog.
                    lifecycleScope.launch {
                        viewModel.consentPlugin?.requestUserToConsent(this@BootstrapActivity) { action, _ ->
                            when (action) {
                                ConsentManagementPlugin.Action.CANCEL -> {
                                    finish()
                                }

                                ConsentManagementPlugin.Action.CONFIRM -> {
                                    viewModel.onConsentChanged()
                                }

                                ConsentManagementPlugin.Action.ERROR -> {
                                    showErrorDialogForActivity(this@BootstrapActivity, "error.generic.title", "error.generic.message", "button.dismiss", "generic_error", TAG_EXIT_APP, bundleOf())
                                }

                                else -> {
                                    // no-op
                                }
                            }
                        }
                    }
                }

                BootstrapViewModel.State.DEVICE_ROOTED_ERROR -> {
                    showErrorDialogForActivity(this@BootstrapActivity, "app.integrity.title", "app.integrity.message", "button.dismiss", "generic_error", TAG_EXIT_APP, bundleOf())
                }

                BootstrapViewModel.State.APPSTORE_LICENSE_EXPIRED_ERROR -> {
                    // Uses TAG_FORCE_UPDATE, so dismissing opens the store link and finishes, as
                    // with a forced update.
                    showErrorDialogForActivity(this@BootstrapActivity, "app.license.verification.error.title", "app.license.verification.invalid.message", "app.update.button", localize("update_required"), TAG_FORCE_UPDATE, bundleOf())
                }

                BootstrapViewModel.State.APPSTORE_LICENSE_VALIDATION_ERROR -> {
                    showErrorDialogForActivity(this@BootstrapActivity, "app.license.verification.error.title", "app.license.verification.error.message", "button.dismiss", "generic_error", TAG_EXIT_APP, bundleOf())
                }

                BootstrapViewModel.State.NOTIFICATION_PERMISSION_RECOMMENDED -> {
                    // The grant result comes back through permissionLauncher to
                    // notifyNotificationPermission.
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }

                BootstrapViewModel.State.WARM_BOOT_COMPLETED -> {
                    // A warm boot hides the splash itself; a cold boot leaves it to the navigation
                    // and deeplink paths in refreshMain.
                    hideSplash(this@BootstrapActivity)
                    refreshMain()
                }

                BootstrapViewModel.State.COLD_BOOT_COMPLETED -> {
                    refreshMain()
                }

                else -> {}
            }
        }
    }

    // region Listener interface implementation
    private fun showForceUpdate() {
        // TAG_FORCE_UPDATE makes onAttachFragment open the store and finish when this dialog is
        // dismissed.
        showErrorDialogForActivity(this@BootstrapActivity, "app.update.title", "app.update.message", "app.update.button", localize("update_required"), TAG_FORCE_UPDATE, bundleOf())
    }

    override fun showError(errorResource: ApiResult.Error<*>) {
        // Shown with no tag, so dismissing does not exit.
        showNetworkErrorForActivity(this@BootstrapActivity, configRepository, errorResource, null, bundleOf())
    }

    override fun onActionRequested(oneAction: OneAction, bindingContext: BindingContext) {
        // An action that matches a menu item just selects that tab; otherwise a navigate action is
        // shown inside the MORE tab when there is one.
        val item = configRepository.menuOrDefault.findMenuItem(this) { it.action == oneAction }
        if (item != null) {
            navigationView.selectedItemId = hashToColor(item.id)
        } else {
            val fragment = (oneAction as? OneActionNavigate)?.let {
                NavigationListener.createFragment(it, this, configRepository)
            }
            // The fragment is built only for OneActionNavigate actions and is used only as a check
            // that the destination is resolvable.
            val menuItem = configRepository.menuOrDefault.findMenuItemByType(this, "MORE")
            if (fragment != null && menuItem != null) {
                navigationView.selectedItemId = hashToColor(menuItem.id)
                // Before navigating, the MORE tab is reset: its graph is popped to the start
                // destination and the nested child back stack is popped once.
                oneNavigationViewManager.findNavHostFragment(menuItem, supportFragmentManager)?.let { containerFragment ->
                    val currentFragment = containerFragment.childFragmentManager.fragments.firstOrNull()
                    containerFragment.navController.let { navController ->
                        // Go back to the start destination of the graph
                        navController.popBackStack(navController.graph.startDestination, false)
                    }
                    currentFragment?.childFragmentManager?.navigationChildFragmentManager()?.popBackStack()
                }
            }
            // Runs for every unmatched action, whether or not the MORE tab was reset; before a
            // controller exists navigationHandler is null and the action is dropped.
            navigationHandler?.onActionRequested(oneAction, bindingContext)
        }
    }
    // end region

    override fun onAttachFragment(fragment: Fragment) {
        // Listeners are attached on attach rather than at show time, so dialogs recreated by the
        // fragment manager get them too.
        if (fragment is ErrorDialog) {
            when (fragment.tag) {
                TAG_FORCE_UPDATE -> {
                    fragment.setOnDismissListener {
                        // Opens the store update URI using the dialog's context, then closes the
                        // activity.
                        this@BootstrapActivity.openUri(AppStoreLinks.updateUri(it.requireContext()))
                        finish()
                    }
                }

                TAG_EXIT_APP -> {
                    fragment.setOnDismissListener {
                        Logger.d("Forced application exit.")
                        finish()
                    }
                }
            }
        } else if (fragment is OneLegalDialogFragment) {
            // Accepting the terms lets the ViewModel continue booting; cancelling closes the app.
            fragment.setOnAgreeAction {
                viewModel.onTermsAccepted()
            }
            fragment.setOnCancelAction {
                finish()
            }
        }
    }

    // androidx.core 1.6 has no MenuProvider, so the options menu is handed to the cast menu here.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        castMenu.onCreateMenu(menu, menuInflater)
        // The result of the base implementation is returned unchanged after the cast item is
        // added.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // When offline access is not allowed and the app is not in the foreground, back closes the
        // activity.
        if (!viewModel.isOfflineAllowed() && !isAppInForeground()) {
            finish()
        } else {
            topNavigationController?.let {
                // On TV, back first scrolls a scrolled-down page to the top and focuses the top
                // navigation, and only otherwise falls through to normal back handling.
                if (!it.isScrolledToTop) {
                    it.requestFocusOnTop()
                } else {
                    super.onBackPressed()
                }
            } ?: super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen runs before super.onCreate, the order the AndroidX splash screen API
        // expects.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // With no saved state, or no saved key, the selection is -1.
        selectedMenuItemId = savedInstanceState?.getInt("state_selected_menuitem", -1) ?: -1

        applyThemeBarColors(window)

        binding.loadingSpinner?.setShouldOverlay(true)

        setContentView(binding.root)

        // The cast introductory overlay is offered only once the splash has gone.
        binding.splashView.setOnDismiss {
            castMenu.showIntroductoryOverlay()
        }

        // Observers start last, after the content view is set, so state handlers find the views in
        // place.
        observeViewState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Example: an unselected view reports 0, which is saved as -1, so a restore always sees -1
        // for no selection.
        outState.putInt("state_selected_menuitem", navigationView.selectedItemId.takeIf { it != 0 } ?: -1)
    }

    companion object {
        /**
         * Dialog tags checked in onAttachFragment: the first opens the store and finishes on
         * dismiss, the second only finishes.
         */
        private const val TAG_FORCE_UPDATE = "TAG_FORCE_UPDATE"
        private const val TAG_EXIT_APP = "TAG_EXIT_APP"
    }
}
