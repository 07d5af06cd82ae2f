/*
 * Runs a TV-provider login in a browser Custom Tab and closes or restarts authentication depending
 * on the outcome. onCreate binds the Custom Tabs service so the browser can warm up. onViewCreated
 * sets up the navigation bar, starts observing the view model's state, and asks for a redirect for
 * the provider id from the navigation arguments. A RedirectReady state opens the tab and starts
 * polling, and the resumeRefresh flag makes onResume re-check authentication when the user comes
 * back. A second collector on state2 restarts AuthenticationActivity on success or error, and
 * onDestroy undoes the service binding.
 */
package tv.accedo.one.app.authentication.pages.login.tve.integrated

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import auth2.AuthenticationActivityArgs
import com.fexy.gousatv.R
import dagger.android.support.DaggerFragment
import app.device.getAppColor
import app.dialog.ErrorDialog
import app.binding.PrimaryElement
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import repositories.ConfigRepository
import tv.accedo.one.app.authentication.AuthenticationActivity
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tve.TveIntegratedLoginTabsFragmentArgs
import app.ui2.FragmentDialogsKt.finishIfNoBackStack
import app.ui2.FragmentDialogsKt.showNetworkErrorDialog
import app.ui.binding.IntegratedTabsBinding

class TveIntegratedLoginTabsFragment : DaggerFragment() {

    /**
     * The factory below ignores modelClass and returns whatever this Dagger provider yields, using
     * an unchecked cast, so the view model is built by injection.
     */
    @Inject lateinit var viewModelProvider: Provider<TveIntegratedLoginTabsViewModel>
    @Inject lateinit var configRepository: ConfigRepository

    private val viewModel: TveIntegratedLoginTabsViewModel by viewModels { ViewModelFactory() }

    private val navArgs: TveIntegratedLoginTabsFragmentArgs by navArgs()

    /**
     * Set when the tab is launched and cleared on resume or on error, so checkAuthentication runs
     * once for each return from the browser.
     */
    private var resumeRefresh = false  // Tell the app to refresh when resumed, as the user has been in a browser and may have logged in

    /**
     * Cleared in onDestroyView, so code running outside the view's lifetime reaches the views
     * through safe calls.
     */
    private var binding: IntegratedTabsBinding? = null

    // Custom tab management
    private var serviceConnection: CustomTabsServiceConnection? = null
    /**
     * True only after a successful bind, so onDestroy calls unbindService only on a connection
     * that is actually bound.
     */
    private var serviceBound: Boolean = false

    private inner class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so that any ErrorDialog attached to this fragment's child
        // manager, such as a network error dialog, calls finishIfNoBackStack when it is dismissed.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            when (fragment) {
                is ErrorDialog -> fragment.setOnDismissListener {
                    finishIfNoBackStack(this)
                }
            }
        }

        bindAuthService()
    }

    override fun onDestroy() {
        super.onDestroy()

        // If no Custom Tabs package was found, the connection is still set but serviceBound is
        // false, so it is only nulled here.
        serviceConnection?.let {
            if (serviceBound) {
                requireActivity().unbindService(it)
                serviceBound = false
            }

            serviceConnection = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = IntegratedTabsBinding.inflate(inflater, container, false)

        // Non-null because it was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()

        // This happens when a user has been completing a flow in the browser tab and has just returned to the app
        if (resumeRefresh) {
            // Cleared before the check so a later resume, without a new tab launch, does not
            // trigger a second check.
            resumeRefresh = false

            viewModel.checkAuthentication()
        }
    }

    // Customise screen according to config
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bar is opaque and fixed, and shows a single translated text title in the centre.
        binding?.navigationBar?.let {
            it.configure(
                configRepository.s3ConfigOrDefault,
                NavigationBarTemplate.NavigationBarStyle.OPAQUE,
                NavigationBarTemplate.NavigationBarScrollBehavior.FIXED
            )

            it.addCenterItem(

                NavigationBarItem(

                    NavigationBarItem.NavigationBarItemType.TEXT,
                    PrimaryElement.INSTANCE.translate("login.tve.loginWithProvider")

                ),
                PrimaryElement.INSTANCE

            )
        }

        binding?.loadingSpinner?.setShouldOverlay(false)

        // The observer is tied to viewLifecycleOwner, and binding?.apply skips handling when the
        // view is already gone.
        viewModel.state.observe(viewLifecycleOwner) { uiState ->
            binding?.apply {

                when (uiState) {

                    is TveIntegratedLoginViewModel.AuthState2.Idle -> {

                        // Idle only shows the spinner; it is hidden again only in the Error
                        // branch.
                        loadingSpinner.visibility = View.VISIBLE

                    }
                    is TveIntegratedLoginViewModel.AuthState2.RedirectReady -> {
                        // Launch custom tab
                        CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(requireContext().getAppColor(R.color.menuOpaqueBackground))
                            .build()
                            .let { colorSchemeParams ->
                                CustomTabsIntent.Builder().apply {
                                    // The tab fades in and out and uses the app's
                                    // menuOpaqueBackground colour for its toolbar; the URL comes
                                    // from the redirect's targetUrl.
                                    setStartAnimations(requireContext(), android.R.anim.fade_in, android.R.anim.fade_out)
                                    setExitAnimations(requireContext(), android.R.anim.fade_out, android.R.anim.fade_in)
                                    setDefaultColorSchemeParams(colorSchemeParams)
                                } .build().launchUrl(requireContext(), Uri.parse(uiState.redirect.targetUrl))
                            }

                        // The user is now in the browser, so the next onResume should check
                        // whether login completed.
                        resumeRefresh = true

                        // Polling runs while the tab is open, so success can be detected by
                        // polling as well as by the check on resume.
                        viewModel.startPolling()
                    }

                    is TveIntegratedLoginViewModel.AuthState2.Error -> {

                        // After a failure, returning to the fragment must not trigger an
                        // authentication check.
                        resumeRefresh = false

                        navigationBar.visibility = View.GONE
                        loadingSpinner.visibility = View.GONE

                        // No extra arguments are passed: the fourth is null and the bundle is
                        // empty.
                        showNetworkErrorDialog(this@TveIntegratedLoginTabsFragment, configRepository, uiState.error, null, bundleOf())
                    }

                    is TveIntegratedLoginViewModel.AuthState2.Success -> {
                        // Success closes the hosting activity.
                        requireActivity().finish()
                    }

                    else -> {}
                }
            }
        }

        // Collected in the fragment's lifecycleScope, not the view's, so this collector keeps
        // running until the fragment itself is destroyed.
        lifecycleScope.launch {
            viewModel.state2.collect(LoginRedirectCollector(this@TveIntegratedLoginTabsFragment))
        }

        // Start the flow for the provider from the navigation arguments
        viewModel.fetchRedirect(navArgs.providerId)
    }

    /**
     * Holds the fragment so it can use its context; requireContext throws if the fragment is
     * detached when an event arrives.
     */
    private class LoginRedirectCollector(private val fragment: TveIntegratedLoginTabsFragment): FlowCollector<TveIntegratedLoginViewModel.AuthState2> {

        override suspend fun emit(value: TveIntegratedLoginViewModel.AuthState2) {

            emitLoginEvent(value)
        }

        private fun emitLoginEvent(loginEvent: TveIntegratedLoginViewModel.AuthState2) {

            when (loginEvent) {

                is TveIntegratedLoginViewModel.AuthState2.Success,
                is TveIntegratedLoginViewModel.AuthState2.Error -> {

                    val authActivity = Intent(fragment.requireContext(), AuthenticationActivity::class.java)

                    // If AuthenticationActivity is already in the task, the activities above it
                    // are cleared and that instance is brought forward.
                    authActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    // Starts authentication again with the "LOGIN" argument and the other two left
                    // null.
                    authActivity.putExtras(AuthenticationActivityArgs("LOGIN", null, null).toBundle())

                    fragment.requireContext().startActivity(authActivity)
                }

                else -> {}
            }
        }
    }

    // Authentication service - for custom tabs
    private class AuthServiceConnection : CustomTabsServiceConnection() {

        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            // Asks the browser to preload in the background, with no flags, so the tab opens
            // faster.
            client.warmup(0L)
        }

        /**
         * Nothing happens on disconnect; serviceBound stays true, so onDestroy still unbinds.
         */
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    private fun bindAuthService() {

        serviceConnection = AuthServiceConnection()

        // With a null package list, getPackageName picks the default Custom Tabs browser and
        // returns null when there is none, in which case no bind is attempted.
        CustomTabsClient.getPackageName(requireContext(), null)?.let {

            serviceConnection?.let { serviceConnection ->

                serviceBound = CustomTabsClient.bindCustomTabsService(requireContext(), it, serviceConnection)

                if (!serviceBound) {

                    // A failed bind drops the connection so onDestroy has nothing to unbind.
                    this.serviceConnection = null
                }
            }
        }
    }
}
