/*
 * Drives a login screen. It builds the view from a binding and fills its texts from translation
 * keys on one shared binding context. Config decides whether the forgot-password, register and
 * second-screen buttons are shown. A login click gathers the values of the input views into a map
 * and dispatches a login request to the view model. The view model's UI state, observed from
 * onActivityCreated, then drives the spinner, the rendered inputs, the validation or error
 * display, and on success an analytics event and finishing the activity. The binding exists only
 * between onCreateView and onDestroyView, so each use of it goes through a null check.
 */
package tv.accedo.one.app.authentication.pages.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import auth.BaseAuthFragment
import com.fexy.gousatv.R
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.getViewColor
import app.device.hideKeyboard
import androidx.core.os.bundleOf
import app.device.FeatureConfigKt.isForgotPasswordEnabled
import app.device.FeatureConfigKt.isRegistrationEnabled
import app.device.StringExtensionsKt
import io.noties.markwon.Markwon
import javax.inject.Inject
import javax.inject.Provider
import auth.login.LoginNavArgs
import registration.RegisterArgs
import repositories.MetadataWrapper
import app.result.ApiResult
import secondscreen.SecondScreenLoginArgs
import app.focus.ButtonStyling
import tv.accedo.one.app.customview.textinput.OneInput
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.basic.ButtonComponent
import app.ui2.MarkwonExtensionsKt.installNoUnderlinePlugin
import app.ui2.FragmentDialogsKt.showErrorDialog
import app.ui2.FragmentDialogsKt.showNetworkErrorDialog
import app.ui.binding.LoginBinding

class LoginFragment : BaseAuthFragment() {
    /**
     * Source of LoginViewModel instances. It is read only through LoginViewModelFactory, so it
     * must be injected before viewModel is first accessed.
     */
    @Inject
    lateinit var viewModelProvider: Provider<LoginViewModel>

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: LoginBinding? = null

    /**
     * The container that shows inline errors; it is null whenever no view exists.
     */
    override val errorView: View?
        get() = binding?.baseInputContainer

    /**
     * Resolved lazily and scoped to this fragment. The factory runs only when the fragment's
     * ViewModel store has no LoginViewModel yet, so one instance survives configuration changes.
     */
    private val viewModel: LoginViewModel by viewModels {
        LoginViewModelFactory()
    }

    /**
     * Supplies comingFrom, itemId and entitlementTags, which the register and second-screen
     * handlers read.
     */
    private val navArgs by navArgs<LoginNavArgs>()

    /**
     * Built once per fragment instance, as a "screen" element of type and title "login". It serves
     * every translate call and both analytics events.
     */
    private val bindingContext: BindingContext by lazy {
        BindingFactory.createContext().withBinding(
            BindingFactory.createElement(
                "screen",
                mapOf(
                    "title" to "login",
                    "type" to "login",
                ),
            ),
        )
    }

    /**
     * Ignores modelClass and always returns a new instance from the provider. The cast holds only
     * because viewModel asks this factory for LoginViewModel alone.
     */
    inner class LoginViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            viewModelProvider.get() as T
    }

    private fun onSecondScreenLoginClick(view: View) {
        // If this screen was opened from second-screen login, it goes back there rather than
        // stacking another copy. Otherwise it opens that screen, marked as coming from "LOGIN" and
        // carrying the same itemId and entitlementTags.
        if (navArgs.comingFrom == "SECOND_SCREEN_LOGIN") {
            findNavController().popBackStack()
        } else {
            val goToLogin = SecondScreenLoginArgs(
                "LOGIN",
                navArgs.itemId,
                navArgs.entitlementTags,
            ).toBundle()
            findNavController().navigate(R.id.action_login_to_second_screen_login, goToLogin)
        }
    }

    private fun onLoginClick(
        binding: LoginBinding,
        view: View,
    ) {
        // Only OneInput children are read, in layout order. inputValue must be a key/value pair
        // for toMap, and for a duplicate key the later child wins.
        val inputs =
            binding.inputDisplayContainer.children.filterIsInstance<OneInput>().toList().map {
                it.inputValue
            }
        viewModel.dispatch(LoginViewModel.Action.RequestLogin(inputs.toMap()))
    }

    private fun onForgotPasswordClick(view: View) {
        // A reset done on the device opens its form; otherwise a dialog tells where to reset.
        if (configRepository.configOrDefault.featureConfig.authentication.standard.forgotPassword.onDevice) {
            findNavController().navigate(R.id.action_login_to_forgot_password)
            return
        }
        // Passes translation keys for the title, message and dismiss button, plus the styled
        // "update_password" icon name.
        showErrorDialog(
            this,
            "login.forgotPasswordLink",
            "forgotPassword.simpleDialog.message",
            "button.dismiss",
            StringExtensionsKt.`withIconStyle$default`("update_password", null, 1, null),
            null,
            bundleOf(),
        )
    }

    private fun onRegisterClick(view: View) {
        // Same back-or-forward rule as second-screen login: a screen opened from register pops
        // back to it, and otherwise register opens with "LOGIN" as its origin.
        if (navArgs.comingFrom == "REGISTER") {
            findNavController().popBackStack()
        } else {
            val goToRegister = RegisterArgs(
                "LOGIN",
                navArgs.itemId,
                navArgs.entitlementTags,
            ).toBundle()
            findNavController().navigate(R.id.action_login_to_register, goToRegister)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Dispatched on every onActivityCreated call, before the observer below is registered.
        viewModel.dispatch(LoginViewModel.Action.Idle)

        viewModel.getUiState().observe(viewLifecycleOwner) { result ->
            val binding = binding ?: return@observe
            // Back press stays disabled for every state except Idle, which turns it back on while
            // the spinner is shown.
            backPressCallback.isEnabled = false
            activity?.hideKeyboard()
            when (result) {
                is ApiResult.Idle -> {
                    binding.loadingSpinner.visibility = View.VISIBLE
                    backPressCallback.isEnabled = true
                }
                is ApiResult.Success -> {
                    errorView?.visibility = View.VISIBLE
                    binding.loadingSpinner.visibility = View.GONE
                    // "input" renders the fields the server sent, and "success" ends the flow. Any
                    // other type only hides the spinner and shows the error container.
                    when (result.data.metadata.type) {
                        "input" -> {
                            renderDisplayItems(
                                binding.inputDisplayContainer,
                                binding.loginButton,
                                result.data.display,
                            )
                        }

                        "success" -> {
                            // The login event merges the screen context with the request the view
                            // model built, so both describe the same attempt.
                            analytics.track(
                                "action.login",
                                bindingContext.withBinding(
                                    viewModel.buildLoginRequest(),
                                ).withContext(BindingFactory.createContext()),
                            )
                            // Finishing the hosting activity is the only exit taken on success.
                            requireActivity().finish()
                        }
                    }
                }

                is ApiResult.Failure -> {
                    binding.loadingSpinner.visibility = View.GONE
                    val throwable = result.error.cause
                    // A MetadataWrapper cause carries the server's error response, shown inline.
                    // Any other cause hides the inline container before the dialog appears.
                    if (throwable !is MetadataWrapper) {
                        errorView?.visibility = View.GONE
                        // Any other error is shown in a dialog
                        showNetworkErrorDialog(this@LoginFragment, configRepository, result.error, null, bundleOf())
                    } else {
                        errorView?.visibility = View.VISIBLE
                        val error = throwable.errorResponse
                        val validationMessages = error.error.validation
                        // Per-field validation messages take priority; the response's general
                        // message is shown only when that list is empty.
                        if (validationMessages.isNotEmpty()) {
                            showValidationErrors(
                                binding.inputDisplayContainer,
                                validationMessages,
                            )
                        } else {
                            showErrorMessage(
                                binding.inputDisplayContainer,
                                throwable.errorResponse.message,
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        return LoginBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a late observer callback and errorView see null instead of a detached
        // view.
        binding = null
    }

    override fun onPause() {
        // A spinner left by an in-flight request is hidden on pause; a later Idle state shows it
        // again.
        binding?.loadingSpinner?.visibility = View.GONE
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so returning from another screen counts as a new view.
        analytics.track("screen.view", bindingContext)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Hidden until a Success or a server-error Failure shows it.
        errorView?.visibility = View.GONE

        binding?.run {
            loadingSpinner.setShouldOverlay(true)
            loginTitleText?.text =
                bindingContext.translate("login.pageTitle")
            loginButton.text =
                bindingContext.translate("button.login")
            ButtonStyling.applyButtonDesign(loginButton, ButtonComponent.Design.PRIMARY)
            // The button starts disabled, and nothing in this method enables it;
            // renderDisplayItems receives it together with the inputs.
            loginButton.isEnabled = false
            loginButton.setOnClickListener { onLoginClick(this, it) }

            // Visibility comes from s3ConfigOrDefault, while the second-screen button below reads
            // configOrDefault.
            navigateToForgotPasswordButton.visibility =
                if (isForgotPasswordEnabled(configRepository.s3ConfigOrDefault)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            navigateToForgotPasswordButton.text =
                bindingContext.translate("login.forgotPasswordLink")

            navigateToForgotPasswordButton.setOnClickListener {
                onForgotPasswordClick(it)
            }

            navigateToRegisterButton.run {
                // The markdown translation takes the plain register-link translation as its
                // argument. It is rendered by Markwon with the no-underline plugin, and
                // setLinkTextColor then colors the links.
                text =
                    installNoUnderlinePlugin(Markwon.builder(navigateToRegisterButton.context))
                        .build().toMarkdown(
                            bindingContext.translate(
                                "login.registerLinkMD",
                                bindingContext.translate("login.registerLink"),
                            ),
                        )
                setLinkTextColor(
                    navigateToRegisterButton.getViewColor(R.color.pageLinkForeground),
                )
            }

            navigateToRegisterButton.setOnClickListener {
                onRegisterClick(it)
            }

            navigateToRegisterButton.visibility =
                if (isRegistrationEnabled(configRepository.s3ConfigOrDefault)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            appLogo.run {
                ResourceLoader.loadAppImage(this, ResourceLoader.AppImage.APP_LOGO)
            }

            // Nullable because of the view binding, so a layout without this button skips the
            // whole block.
            secondScreenLoginButton?.run {
                visibility =
                    if (configRepository.configOrDefault.featureConfig.authentication.secondScreen.enabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                text = bindingContext.translate("button.loginOnOtherDevice")
                setOnClickListener {
                    onSecondScreenLoginClick(it)
                }
            }
        }
    }
}
