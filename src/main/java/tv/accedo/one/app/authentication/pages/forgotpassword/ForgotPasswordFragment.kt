/*
 * Shows a forgot-password form whose fields come from the view model's UI state, and sends the
 * entered values to request a reset. The view is inflated in onCreateView, its button, logo and
 * navigation bar are wired in onViewCreated, and the state is observed in onActivityCreated.
 * Because onDestroyView clears the binding, callbacks go through binding?.let and do nothing when
 * no view exists. An "input" success renders the display items, while failures are split into
 * server errors carrying metadata, shown inline, and all other errors, shown in a network dialog.
 */
package tv.accedo.one.app.authentication.pages.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.BindingFactory
import app.binding.PrimaryElement
import app.device.isTv
import app.focus.ButtonStyling.applyButtonDesign
import app.result.ApiResult
import app.ui.binding.ForgotPasswordBinding
import app.ui2.FragmentDialogsKt.showNetworkErrorDialog
import auth.BaseAuthFragment
import javax.inject.Provider
import javax.inject.Inject
import repositories.MetadataWrapper
import tv.accedo.one.app.customview.textinput.OneInput
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.imageloader.ResourceLoader
import tv.accedo.one.core.model.components.NavigationBarItem
import tv.accedo.one.core.model.components.NavigationBarTemplate
import tv.accedo.one.core.model.components.basic.ButtonComponent

class ForgotPasswordFragment : BaseAuthFragment() {

    @Inject
    lateinit var viewModelProvider: Provider<ForgotPasswordViewModel>

    private var binding: ForgotPasswordBinding? = null
    private var bindingContext: BindingContext = BindingFactory.createContext()

    /**
     * The view model comes from the injected Provider through a custom factory; viewModels keeps
     * the instance in the fragment's store, so the provider is called only when no instance exists
     * yet.
     */
    private val viewModel: ForgotPasswordViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                viewModelProvider.get() as T
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ForgotPasswordBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.uiState.observe(viewLifecycleOwner) { step ->
            binding?.let { binding ->
                when (step) {
                    is ApiResult.Idle -> {
                        // Idle is treated as loading, so the overlay spinner covers the form.
                        binding.loadingSpinner.visibility = View.VISIBLE
                    }
                    is ApiResult.Success -> {
                        // errorView is the base input container, so setting it visible reveals the
                        // form.
                        errorView?.visibility = View.VISIBLE
                        binding.loadingSpinner.visibility = View.GONE

                        // Any type other than these three strings matches no branch and leaves the
                        // screen unchanged.
                        when (step.data.metadata.type) {
                            "input" -> renderDisplayItems(binding.inputDisplayContainer, binding.resetButton, step.data.display)
                            "success", "notification" -> {
                                // These responses need no change to the screen
                            }
                        }
                    }
                    is ApiResult.Failure -> {
                        binding.loadingSpinner.visibility = View.GONE

                        when (val error = step.error.cause) {
                            is MetadataWrapper -> {
                                errorView?.visibility = View.VISIBLE

                                val validation = error.errorResponse.error.validation
                                // Field-level validation errors take precedence; the general
                                // message is shown only when the validation list is empty.
                                if (validation.isNotEmpty()) {
                                    showValidationErrors(binding.inputDisplayContainer, validation)
                                } else {
                                    showErrorMessage(binding.inputDisplayContainer, error.errorResponse.message)
                                }
                            }
                            else -> {
                                // For errors without metadata, the form is hidden while the
                                // network error dialog is shown.
                                errorView?.visibility = View.GONE
                                showNetworkErrorDialog(this@ForgotPasswordFragment, configRepository, step.error, null, bundleOf())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        // The spinner is hidden whenever the fragment pauses, whatever state is pending.
        binding?.loadingSpinner?.visibility = View.GONE
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The form stays hidden until a success or a metadata-bearing failure makes it visible.
        errorView?.visibility = View.GONE

        binding?.let { binding ->
            with(binding.loadingSpinner) {
                setShouldOverlay(true)
            }

            with(binding.resetButton) {
                text = bindingContext.resolve("button.sendEmail")
                applyButtonDesign(this, ButtonComponent.Design.PRIMARY)
                // The button starts disabled, and the same button is handed to renderDisplayItems
                // together with the input container.
                isEnabled = false
                setOnClickListener {
                    // Each OneInput child's inputValue becomes one map entry; if two inputs share
                    // a key, toMap keeps the later one.
                    viewModel.dispatch(
                        ForgotPasswordViewModel.Action.RequestResetPassword(
                            binding.inputDisplayContainer.children
                                .filterIsInstance<OneInput>()
                                .toList()
                                .map { it.inputValue }
                                .toMap()
                        )
                    )
                }
            }

            ResourceLoader.loadAppImage(binding.appLogo, ResourceLoader.AppImage.APP_LOGO, false)
        }

        setupNavigationBar()
    }

    fun setupNavigationBar() {
        // The navigation bar is set up on non-TV devices only; on TV this returns before touching
        // the binding.
        if (context.isTv) return

        binding?.navigationBar?.let {
            with(it) {
                configure(
                    configRepository.s3ConfigOrDefault,
                    NavigationBarTemplate.NavigationBarStyle.OPAQUE,
                    NavigationBarTemplate.NavigationBarScrollBehavior.FIXED
                )
                // The title text is resolved through PrimaryElement, while the fragment's own
                // bindingContext is still passed along with the item.
                addCenterItem(NavigationBarItem(
                    NavigationBarItem.NavigationBarItemType.TEXT,
                    PrimaryElement.INSTANCE.resolve("title.forgotPassword")
                ), bindingContext)
            }
        }
    }

    /**
     * The container is null whenever no view binding exists, so callers must use safe calls.
     */
    override val errorView: View?
        get() = binding?.baseInputContainer
}
