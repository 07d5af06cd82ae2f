/*
 * Loads a provider's sign-in address into a web view with JavaScript enabled and reports each
 * finished page's address back to the view model. The view model gets the provider id from the
 * navigation arguments. Its state then drives the screen: a spinner while idle, loading the page
 * once the redirect is ready, closing the activity on success, and an error dialog on failure.
 */
package tv.accedo.one.app.authentication.pages.login.tve.integrated

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.binding.PrimaryElement
import app.ui.binding.IntegratedWebviewBinding
import app.ui2.FragmentDialogsKt.showNetworkErrorDialog
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import javax.inject.Provider
import repositories.ConfigRepository
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tve.TveIntegratedLoginWebViewFragmentArgs

/**
 * A TV provider's sign-in page shown in place; the provider's success address hands the sign-in
 * back to the program.
 */
class TveIntegratedLoginWebViewFragment : DaggerFragment() {

    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var viewModelProvider: Provider<TveIntegratedLoginWebViewViewModel>

    /**
     * Same pattern as the providers list: the injected Provider is asked only when the fragment's
     * store has no view model yet.
     */
    private val viewModel: TveIntegratedLoginWebViewViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    /**
     * Read from the fragment's arguments on first use, in onViewCreated.
     */
    private val navArgs: TveIntegratedLoginWebViewFragmentArgs by navArgs()

    private var binding: IntegratedWebviewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        IntegratedWebviewBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return

        binding.navigationBar.configure(
            configRepository.s3ConfigOrDefault,
            NavigationBarTemplate.NavigationBarStyle.OPAQUE,
            NavigationBarTemplate.NavigationBarScrollBehavior.FIXED
        )
        binding.navigationBar.addCenterItem(
            NavigationBarItem(NavigationBarItem.NavigationBarItemType.TEXT, PrimaryElement.INSTANCE.translate("login.tve.loginWithProvider")),
            PrimaryElement.INSTANCE
        )
        binding.webview.settings.javaScriptEnabled = true
        // The fragment does not inspect addresses itself. Every finished page, including the first
        // redirect target, goes to the view model.
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                viewModel.urlLoaded(url)
            }
        }

        // Only Idle shows the spinner; once the redirect is ready, the web view's own page takes
        // its place.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.loadingSpinner.visibility =
                if (state is TveIntegratedLoginViewModel.AuthState2.Idle) View.VISIBLE else View.GONE
            // Success finishes the whole activity, not just this screen.
            when (state) {
                is TveIntegratedLoginViewModel.AuthState2.RedirectReady -> binding.webview.loadUrl(state.redirect.targetUrl)
                is TveIntegratedLoginViewModel.AuthState2.Success -> requireActivity().finish()
                is TveIntegratedLoginViewModel.AuthState2.Error ->
                    showNetworkErrorDialog(this, configRepository, state.error, null, bundleOf())
                else -> Unit
            }
        }

        // Called on every onViewCreated, so a recreated view asks for the redirect again.
        viewModel.fetchRedirect(navArgs.providerId)
    }
}
