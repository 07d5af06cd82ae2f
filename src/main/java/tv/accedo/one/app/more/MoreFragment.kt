package tv.accedo.one.app.more

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.fexy.gousatv.R
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.consent.ConsentManagementFactory
import app.device.getViewColor
import app.device.isTv
import app.device.expandSubscriptionItems
import app.device.filterMoreItems
import app.device.FeatureConfigKt.hasEnabledAccount
import app.device.FragmentStackKt.popAllBackStack
import app.device.toConsentPayload
import app.binding.BindingFactory
import app.binding.PrimaryElement
import navigation.NavigationListener
import app.storage.SettingsStore
import app.storage.UserDataStore
import launcher.AppRestart
import app.ui.binding.MoreFragmentBinding
import app.more.MoreItemsAdapter
import app.more.MoreItemsFragmentArgs
import repositories.ConfigRepository
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.datastore.AuthState
import tv.accedo.one.core.model.OneActionAuthenticate
import tv.accedo.one.core.model.OneActionConsent
import tv.accedo.one.core.model.OneActionNavigate
import tv.accedo.one.core.model.OneActionNavigateInternal
import tv.accedo.one.core.model.OneActionNavigatePage
import tv.accedo.one.core.model.config.MoreItem
import tv.accedo.one.core.plugins.interfaces.ConsentManagementPlugin

/**
 * "More" page fragment that hosts the list of more items and their sub pages.
 * Restarts the app when the preferred language changes.
 */
class MoreFragment : DaggerFragment(), OnSharedPreferenceChangeListener {

    companion object

    // Injected dependencies
    @Inject
    lateinit var configRepository: ConfigRepository // Repository for app configuration
    @Inject
    lateinit var analytics: OneAnalytics // Analytics tracking
    @Inject
    lateinit var userDataStore: UserDataStore // Local storage for user data
    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory // Factory for creating navigation listeners
    @Inject
    lateinit var preferencesDataStore: SettingsStore // Storage for app preferences
    @Inject
    lateinit var consentManagementFactory: ConsentManagementFactory // Factory for consent management

    // Lazy-initialized consent management plugin
    private val consentManagement: ConsentManagementPlugin? by lazy { consentManagementFactory.getOrCreatePlugin() }

    // View binding (null when view is destroyed)
    private var binding: MoreFragmentBinding? = null

    // Lazy-initialized navigation listener for handling user interactions
    private val navigationListener: NavigationListener by lazy {
        // Both lazy values need an attached fragment, so this must not be read before onAttach.
        navigationListenerFactory.create(requireContext(), navController)
    }

    // Lazy-initialized navigation controller
    private val navController: NavController by lazy { findNavController() }

    // Factory function for creating binding context for analytics tracking
    private val bindingContextFactory: (String) -> BindingContext = { screenTitleKey ->
        val rootContext = PrimaryElement.INSTANCE
        rootContext
            .withBinding(
                BindingFactory.createElement(
                    "screen",
                    mapOf("type" to "more", "title" to rootContext.translate(screenTitleKey))
                )
            )
            .withBinding(consentManagement?.consentState?.value?.toConsentPayload())
    }

    // LiveData for authentication state
    private val authStateLiveData: LiveData<AuthState> by lazy {
        userDataStore.authStateFlow.asLiveData()
    }

    // Current authentication state
    private var authState: AuthState = AuthState.LOGGED_OUT

    /**
     * Returns the root items adapter if available.
     *
     * @return The root items adapter or null if not found
     */
    private val rootItemsView
        get() = (childFragmentManager.findFragmentByTag("root") as? MoreItemsFragment)?.getAdapter()

    /**
     * Called when a child fragment is attached.
     * Sets up click listeners for more items fragments.
     *
     * @param childFragment The child fragment being attached
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        // Set up click listener for more items fragments
        (childFragment as? MoreItemsFragment)?.setOnItemClickListener { adapter, item ->
            onMoreItemClick(adapter, item, childFragment.tag)
        }
    }

    /**
     * Creates and configures the fragment's view.
     * Sets up the layout with the appropriate background color.
     *
     * @param inflater The layout inflater
     * @param container The parent view that the fragment's UI should be attached to
     * @param savedInstanceState The previous saved state
     * @return The view for the fragment's UI
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View =
        MoreFragmentBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
            .apply {
                setBackgroundColor(this.getViewColor(R.color.pageBackground))
            }

    /**
     * Called when the fragment's view is being destroyed.
     * Cleans up resources and unregisters listeners.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Registration happens in onViewCreated, so it is undone here; otherwise a language change
        // after the view is gone would still post a restart against a null view.
        preferencesDataStore.settingsPrefs.unregisterOnSharedPreferenceChangeListener(this)
        binding = null
    }

    /**
     * Called when the fragment is resumed.
     * Tracks the screen view for analytics.
     */
    override fun onResume() {
        super.onResume()
        // Uses the same title key as the root list arguments, so the screen event matches the page
        // title.
        analytics.track("screen.view", bindingContextFactory("settings.more"))
    }

    /**
     * Handles preference changes.
     * Restarts the app when the language preference changes to apply the new language settings.
     *
     * @param sharedPreferences The shared preferences instance
     * @param key The key of the changed preference
     */
    @Suppress("MagicNumber")
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Restart app when language preference changes to apply new language settings
        if ("user_preferred_language" == key) {
            // Restart after a short delay
            view?.postDelayed({
                // The check runs half a second after the change, when the fragment may already be
                // detached; requireContext() would throw then, so the restart is skipped instead.
                if (context != null && isAdded) {
                    // The restart intent is launched before the process exits, so the new language
                    // is read from settings by a fresh process rather than patched into live
                    // views.
                    startActivity(AppRestart.intentFor(requireContext()))
                    // Exit the current process
                    Runtime.getRuntime().exit(0)
                }
            }, 500)
        }
    }

    /**
     * Sets up the fragment after the view has been created.
     * Adds the root items fragment if not already present and
     * configures authentication state observation.
     *
     * @param view The view returned by onCreateView
     * @param savedInstanceState The previous saved state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Add root items fragment if not already present
        if (childFragmentManager.findFragmentByTag("root") == null) {
            childFragmentManager.beginTransaction().apply {
                add(
                    R.id.more_items_container, 
                    MoreItemsFragment::class.java,
                    MoreItemsFragmentArgs("settings.more", "", false, true).toBundle(),
                    "root"
                )
            }.commit()
        }

        // Observe authentication state and update UI accordingly
        authStateLiveData.observe(viewLifecycleOwner) { authState ->
            this.authState = authState

            // Only apply TV-specific logic for TV devices
            if (context.isTv) {
                // The observer fires on every auth state emission, so on TV the first usable item
                // is reopened whenever login state changes, keeping the right-hand pane in step
                // with the visible list.
                val hasEnabledAccount = hasEnabledAccount(configRepository.s3ConfigOrDefault)
                val isLoggedIn = authState == AuthState.LOGGED_IN
                val bindingContext = bindingContextFactory("settings.more")

                // Get filtered and expanded menu items
                val items = configRepository.s3ConfigOrDefault.more
                    .filterMoreItems(bindingContext, hasEnabledAccount, isLoggedIn)
                    .expandSubscriptionItems()

                // Find and activate the first valid item
                items.firstOrNull { item ->
                    item.action != null && item.action !is OneActionAuthenticate || item.items.isNotEmpty()
                }?.also { item ->
                    onMoreItemClick(rootItemsView, item, "root", false)
                }
            }
        }
        // Register for preference changes to handle language changes
        preferencesDataStore.settingsPrefs.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Handles the click on a more item.
     * Processes different types of actions (navigation, consent, sub-items) and
     * updates the UI accordingly.
     *
     * @param adapter The adapter containing the item, may be null
     * @param item The clicked more item
     * @param fromFragmentTag The tag of the fragment containing the item
     * @param takeFocus Whether to take focus after navigation
     */
    private fun onMoreItemClick(
        adapter: MoreItemsAdapter?, 
        item: MoreItem, 
        fromFragmentTag: String?,
        takeFocus: Boolean = true
    ) {
        val action = item.action

        // Clear fragment back stack if coming from root
        if (fromFragmentTag == "root") {
            // Opening anything from the root list drops whatever sub pages were stacked, so the
            // new selection always starts from a single level.
            popAllBackStack(childFragmentManager)
        }

        // Handle navigation to downloads (special case)
        if (action is OneActionNavigateInternal && action.parameters.destination == "DOWNLOADS") {
            // Downloads goes through the navigation listener even though it is an internal
            // navigate action, so it never lands in the sub page container like other internal
            // targets.
            navigationListener.onAction(action)
            return
        }

        // Handle navigation to a page
        if (action is OneActionNavigatePage || action is OneActionNavigateInternal) {
            // Create a fragment for the navigation target
            val fragment = NavigationListener.createFragment(
                action as OneActionNavigate,
                requireContext(),
                navController,
                configRepository
            )
            // A null fragment means the target could not be resolved; nothing is tracked or shown
            // and the click is consumed silently.
            if (fragment != null) {
                // Track and display the fragment
                trackItemView(item)
                showFragment(fragment, fromFragmentTag)
            }
            return
        }

        if (action is OneActionConsent) {
            // Handle consent screen display
            lifecycleScope.launch(Dispatchers.Main) {
                // Both adapter calls are null safe because the TV auto-open path can pass a null
                // adapter when the root fragment is not found yet.
                adapter?.setChecked(item, true)

                // Show consent management UI
                consentManagement?.displayConsentScreen(requireActivity())

                // The consent entry is reset to unchecked after the screen is requested, so it
                // acts as a button rather than a persistent toggle.
                adapter?.setChecked(item, false)
            }
            return
        }

        when {
            // Handle items that don't have an action but contain sub-items
            action == null && item.items.isNotEmpty() -> {
                // Create a new fragment to display sub-items
                val fragment = MoreItemsFragment().apply {
                    // The sub list receives only the item's title and internal id; the child
                    // fragment resolves the sub items itself from these.
                    arguments = MoreItemsFragmentArgs(item.title, item.internalId, true, takeFocus).toBundle()
                }
                // Track and display the sub-items fragment
                trackItemView(item)
                showFragment(fragment, fromFragmentTag)
            }
            // Items without action and sub-items do nothing
            action == null -> Unit
            // Handle other action types
            else -> {
                // Track the view and let the action listener handle it
                trackItemView(item)
                // The let is only for the compiler; the earlier branch already ruled out a null
                // action here.
                action?.let { navigationListener.onAction(it) }
            }
        }
    }

    /**
     * Shows a fragment with appropriate animations based on device type.
     * Uses different animations for TV and mobile devices.
     *
     * @param fragment The fragment to display
     * @param fromFragmentTag The tag of the fragment containing the item
     */
    private fun showFragment(fragment: Fragment, fromFragmentTag: String?) {
        if (context.isTv) {
            // TV animations (fade in/out)
            childFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    android.R.anim.fade_in, 
                    android.R.anim.fade_out, 
                    android.R.anim.fade_in, 
                    android.R.anim.fade_out
                )
                // On TV, items opened from the root list are not added to the back stack
                if (fromFragmentTag != "root") {
                    // Root selections replace the side pane without a back entry, so Back leaves
                    // the More page instead of cycling through previously viewed items.
                    addToBackStack(null)
                }
                replace(R.id.more_subitems_container, fragment)
            }.commit()
        } else {
            // Mobile animations (slide in/out)
            childFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.enter_from_right,  // Animation for forward navigation
                    R.anim.exit_to_left,      // Animation for hiding current fragment
                    R.anim.enter_from_left,   // Animation for back navigation
                    R.anim.exit_to_right      // Animation for hiding current fragment on back
                )
                // Always add to back stack on mobile
                addToBackStack(null)
                // On mobile the sub page replaces the list itself in the same container, so a back
                // entry is always needed to return to the list.
                replace(R.id.more_items_container, fragment)
            }.commit()
        }
    }

    /**
     * Tracks a view of a more item for analytics.
     *
     * @param moreItem The more item being viewed
     */
    private fun trackItemView(moreItem: MoreItem) {
        // The item title is passed as a translation key, so the tracked screen title is its
        // translated text.
        analytics.track("screen.view", bindingContextFactory(moreItem.title))
    }
}
