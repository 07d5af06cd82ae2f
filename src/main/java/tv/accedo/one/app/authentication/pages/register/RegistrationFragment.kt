/*
 * Runs the registration screen: it builds the form from the view model's UI state, sends the
 * entered values to the view model, and reacts to the result. Clicking the register button gathers
 * values from the form's input views and dispatches a register request. The observed state then
 * decides the next step: Idle shows the spinner, a Success of type "input" renders the form,
 * "success" tracks the event and then navigates to IAP or finishes the activity, and Failure shows
 * field or message errors or a network dialog. Form values are saved in onStop and restored after
 * each form render through a ViewStateSaver held by the authentication graph's back stack entry.
 * All view work goes through the nullable binding, which only exists between onCreateView and
 * onDestroyView.
 */
package tv.accedo.one.app.authentication.pages.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.getViewColor
import app.device.hideKeyboard
import app.device.FeatureConfigKt.hasEnabledIap
import app.focus.ButtonStyling
import app.result.ApiResult
import app.storage.SettingsStore
import app.ui.binding.RegistrationBinding
import app.ui2.FragmentDialogsKt.showNetworkErrorDialog
import app.ui2.MarkwonExtensionsKt.installNoUnderlinePlugin
import auth.BaseAuthFragment
import com.fexy.gousatv.R
import auth2.ViewStateSaver
import io.noties.markwon.Markwon
import javax.inject.Inject
import javax.inject.Provider
import auth.login.LoginNavArgs
import registration.RegisterArgs
import repositories.MetadataWrapper
import tv.accedo.one.app.customview.textinput.OneInput
import tv.accedo.one.app.dialogs.OneLegalDialogFragment
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.basic.ButtonComponent

class RegistrationFragment : BaseAuthFragment() {

    /**
     * Null before onCreateView and after onDestroyView, so every use goes through binding?.let and
     * late callbacks do nothing.
     */
    private var binding: RegistrationBinding? = null

    @Inject
    lateinit var viewModelProvider: Provider<RegisterViewModel>

    @Inject
    lateinit var settingsStore: SettingsStore

    /**
     * The factory ignores modelClass and returns a new instance from the injected Provider, so the
     * unchecked cast only holds because it is asked for RegisterViewModel. The delegate keeps the
     * result in this fragment's store, so the Provider is called only when the store has none.
     */
    private val viewModel: RegisterViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModelProvider.get() as T
        }
    }

    /**
     * Lazy because findNavController only works once the fragment sits in a nav host, so the first
     * access must come after attachment.
     */
    private val backStackEntryLazy = lazy { findNavController().getBackStackEntry(R.id.authentication_navigation) }
    /**
     * The saver lives in the authentication graph's ViewModelStore rather than this fragment's, so
     * saved input outlives this fragment while that graph entry stays on the back stack.
     */
    private val inputViewModelLazy = createViewModelLazy(
        ViewStateSaver::class,
        { backStackEntryLazy.value.viewModelStore },
        factoryProducer = { backStackEntryLazy.value.defaultViewModelProviderFactory }
    )

    /**
     * Describes this page as a "register" screen, and serves both translations and analytics
     * calls.
     */
    private val bindingContextLazy = lazy {
        PrimaryElement.INSTANCE.withBinding(
            BindingFactory.createElement(
                "screen",
                mapOf("title" to "register", "type" to "register")
            )
        )
    }

    private val navArgsLazy by navArgs<RegisterArgs>()
    private val navArgs: RegisterArgs get() = navArgsLazy

    private val bindingContext get() = bindingContextLazy.value
    private val inputViewModel get() = inputViewModelLazy.value

    override val errorView: View?
        get() = binding?.baseInputContainer

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = RegistrationBinding.inflate(inflater, container, false)
        .also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays hidden until the first Success or MetadataWrapper failure shows it.
        errorView?.visibility = View.GONE

        binding?.let { binding ->

            binding.loadingSpinner.setShouldOverlay(true)

            binding.registrationTitleText?.text = bindingContext.translate("registration.pageTitle")

            binding.registerButton.apply {
                text = bindingContext.translate("iap.selectYourPlan")
                // Starts disabled, and nothing in this file sets it back to enabled directly.
                isEnabled = false
                ButtonStyling.applyButtonDesign(this, ButtonComponent.Design.PRIMARY)
                setOnClickListener {
                    // Only direct OneInput children are read, and each inputValue becomes one map
                    // entry, so a duplicate key keeps the last value. For example, inputs
                    // email="a" and password="b" give {email=a, password=b}.
                    viewModel.dispatch(
                        RegisterViewModel.RegisterAction.RequestRegister(
                            binding.inputDisplayContainer.children
                                .filter { it is OneInput }
                                .toList()
                                .map { (it as OneInput).inputValue }
                                .toMap()
                        )
                    )
                }
            }

            binding.navigateToLoginButton.apply {
                // The loginLinkMD translation gets the loginLink translation as its argument and
                // is rendered as markdown without link underlines.
                text = installNoUnderlinePlugin(Markwon.builder(context))
                    .build()
                    .run {
                        toMarkdown(
                            bindingContext.translate(
                                "registration.loginLinkMD",
                                bindingContext.translate("registration.loginLink")
                            )
                        )
                    }
                setLinkTextColor(this.getViewColor(R.color.pageLinkForeground))
                visibility = View.VISIBLE
                setOnClickListener {
                    // Coming from LOGIN, popping returns to that login screen instead of stacking
                    // another one. Otherwise it opens login with "REGISTER" as the origin and
                    // passes on itemId and entitlementTags.
                    if (navArgs.comingFrom == "LOGIN") {
                        findNavController().popBackStack()
                    } else {
                        findNavController().navigate(
                            R.id.action_register_to_login,
                            LoginNavArgs(
                                "REGISTER",
                                navArgs.itemId,
                                navArgs.entitlementTags
                            ).toBundle()
                        )
                    }
                }
            }

            ResourceLoader.loadAppImage(binding.appLogo, ResourceLoader.AppImage.APP_LOGO)

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, even though the
        // observer is registered in onActivityCreated.
        viewModel.getUiState().observe(viewLifecycleOwner) { state ->
            binding?.let { binding ->
                backPressCallback.isEnabled = false

                activity?.let { it.hideKeyboard() }

                if (state is ApiResult.Idle) {
                    binding.loadingSpinner.visibility = View.VISIBLE
                    backPressCallback.isEnabled = true
                } else if (state is ApiResult.Success) {
                    binding.loadingSpinner.visibility = View.GONE
                    errorView?.visibility = View.VISIBLE
                    // Any metadata type other than these three is ignored.
                    when (state.data.metadata.type) {
                        "input" -> {
                            renderDisplayItems(
                                binding.inputDisplayContainer,
                                binding.registerButton,
                                state.data.display
                            )
                            // Restoring must follow rendering, because the input views that
                            // receive the saved values only exist after renderDisplayItems.
                            inputViewModel.restoreState(binding.inputDisplayContainer.children)
                        }
                        "success" -> {
                            // Registration was successful
                            analytics.track(
                                event = "action.register",
                                bindingContext = bindingContext
                                    .withBinding(viewModel.createRegistrationEvent())
                                    .withContext(PrimaryElement.INSTANCE)
                            )
                            // The view is hidden before leaving, both when navigating to IAP and
                            // when finishing the activity.
                            view?.visibility = View.GONE
                            if (hasEnabledIap(configRepository.s3ConfigOrDefault)) {
                                findNavController().navigate(
                                    RegisterFragmentDirections.Companion.actionRegisterToIAP(
                                        navArgs.itemId,
                                        navArgs.entitlementTags
                                    )
                                )
                            } else {
                                requireActivity().finish()
                            }
                        }
                        "notification" -> {
                            // no action for notification pages
                        }
                    }
                } else if (state is ApiResult.Failure) {
                    binding.loadingSpinner.visibility = View.GONE
                    // A MetadataWrapper cause carries the server's error body. A non-empty
                    // validation list is shown per field, otherwise its message is shown. Any
                    // other cause hides the error area and opens the network error dialog.
                    when (val throwable = state.error.cause) {
                        is MetadataWrapper -> {
                            errorView?.visibility = View.VISIBLE
                            val validation = throwable.errorResponse.error.validation
                            if (validation.isNotEmpty()) {
                                showValidationErrors(binding.inputDisplayContainer, validation)
                            } else {
                                showErrorMessage(
                                    binding.inputDisplayContainer,
                                    throwable.errorResponse.message
                                )
                            }
                        }
                        else -> {
                            errorView?.visibility = View.GONE
                            showNetworkErrorDialog(this, configRepository, state.error, null, bundleOf())
                        }
                    }
                }
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        // Legal dialogs attached as child fragments get empty agree and cancel actions.
        if (fragment is OneLegalDialogFragment) {
            fragment.apply {
                // nothing to do on agree or cancel
                setOnAgreeAction { }
                setOnCancelAction { }
            }
        }
    }

    override fun onPause() {
        // Hidden before pausing, so the spinner is not left showing when the screen comes back.
        binding?.loadingSpinner?.visibility = View.GONE
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so returning to this screen counts as another screen view.
        analytics.track(
            event = "screen.view",
            bindingContext = bindingContext
        )
    }

    override fun onStop() {
        super.onStop()
        // If the view is already gone, the saver receives null instead of the children.
        inputViewModel.saveState(binding?.inputDisplayContainer?.children)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding on to a destroyed view hierarchy.
        binding = null
    }
}
