/*
 * Subclasses build a form with renderDisplayItems from the page's display components, then call
 * showValidationErrors and showErrorMessage when the server refuses a submission. The submit
 * button's enabled state is recomputed from the validation LiveData of every tracked input
 * whenever one of them changes. The back callback is registered disabled in onCreate, and
 * subclasses enable it while a request runs. navigationListener is built lazily, so it needs the
 * context and nav controller only on first use.
 */
package auth

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.children
import androidx.navigation.fragment.findNavController
import app.ui2.FragmentDialogsKt
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import navigation.NavigationListener
import repositories.ConfigRepository
import tv.accedo.one.app.customview.textinput.OneInput
import tv.accedo.one.app.customview.textinput.OneInputCheckBox
import tv.accedo.one.app.customview.textinput.OneTextInputView
import tv.accedo.one.core.analytics.OneAnalytics
import tv.accedo.one.core.model.components.AuthDisplayComponent
import tv.accedo.one.core.model.components.AuthenticationComponent

/**
 * Base of the server-driven authentication forms (login, registration, forgot password): builds
 * the inputs a page defines, keeps the submit button enabled only while the form is complete, and
 * shows the server's field and general errors in place.
 */
abstract class BaseAuthFragment : DaggerFragment() {
    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var analytics: OneAnalytics

    @Inject
    lateinit var navigationListenerFactory: NavigationListener.Factory

    /** Handles the actions of the form's links, in this flow's navigation graph. */
    val navigationListener: NavigationListener by lazy {
        // Built on first access, which needs the fragment to be attached and hosted in a
        // navigation graph: requireContext and findNavController throw otherwise.
        navigationListenerFactory.create(requireContext(), findNavController())
    }

    /**
     * The area that holds the form and its messages.
     */
    abstract val errorView: View?

    /**
     * While enabled (a request is running), back leaves the flow instead of returning to a form
     * that is waiting for its answer.
     */
    val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            FragmentDialogsKt.finishIfNoBackStack(this@BaseAuthFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the fragment as owner, the callback is active only while the fragment is started
        // and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    /**
     * Replaces the container's content with the page's items: an input view for each input, a text
     * for each text item. The submit button follows the inputs' validation.
     */
    fun renderDisplayItems(container: ViewGroup, submitButton: View, display: List<AuthDisplayComponent>) {
        // A second call rebuilds the whole form. If showErrorMessage used this same container, its
        // message view is removed too and is recreated on the next message.
        container.removeAllViews()
        val inputs = mutableListOf<Pair<OneInput, Boolean>>()
        display.forEach { component ->
            val view = when (component.type) {
                AuthDisplayComponent.TYPE_INPUT ->
                    if (component.variant == AuthDisplayComponent.VARIANT_CHECKBOX) {
                        OneInputCheckBox(requireContext(), navigationListener, component)
                    } else {
                        OneTextInputView(requireContext(), component)
                    }
                AuthDisplayComponent.TYPE_TEXT -> TextView(requireContext()).apply {
                    // A text item shows its label, or its description when the label is empty.
                    text = component.label.ifEmpty { component.description }
                }
                else -> null
            } ?: return@forEach
            container.addView(view)
            if (view is OneInput) inputs += view to component.required
        }
        // The button is enabled only if every tracked input passes. VALID always passes; an
        // optional input also passes when EMPTY, and an optional checkbox passes in any state. For
        // example, a required field that is EMPTY disables the button, but an unchecked optional
        // checkbox doesn't. With no inputs, all() is true and the button is enabled.
        val updateButton = {
            submitButton.isEnabled = inputs.all { (input, required) ->
                val state = input.validatorLiveData.value
                state == OneInput.ValidationState.VALID ||
                    (!required && (state == OneInput.ValidationState.EMPTY || input is OneInputCheckBox))
            }
        }
        // viewLifecycleOwner exists only while the view does, so this must run between
        // onCreateView and onDestroyView.
        inputs.forEach { (input, _) -> input.validatorLiveData.observe(viewLifecycleOwner) { updateButton() } }
        // Sets the starting state at once instead of waiting for a LiveData change.
        updateButton()
    }

    /**
     * Shows each refused field's message on the input with that key; the first one takes focus.
     */
    fun showValidationErrors(container: ViewGroup, validation: List<AuthenticationComponent.ValidationError>) {
        // children lists only the container's direct children, and only text inputs are kept, so
        // checkboxes and nested inputs show no errors.
        val inputs = container.children.filterIsInstance<OneTextInputView>().toList()
        // Only the first error tries to take focus. If its key matches no input, nothing is
        // focused, and errors with unknown keys are dropped.
        validation.forEachIndexed { index, error ->
            inputs.firstOrNull { it.component.key == error.key }?.showError(error.message, index == 0)
        }
    }

    /**
     * Shows the server's general message above the form.
     */
    fun showErrorMessage(container: ViewGroup, message: String) {
        // findViewWithTag also searches descendants. The message view is therefore created once,
        // at the top (index 0), and reused.
        val messageView = container.findViewWithTag<TextView>(ERROR_MESSAGE_TAG)
            ?: TextView(container.context).apply {
                tag = ERROR_MESSAGE_TAG
                container.addView(this, 0)
            }
        messageView.text = message
        // An empty message hides the view, so it leaves no blank line.
        messageView.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    private companion object {
        const val ERROR_MESSAGE_TAG = "authErrorMessage"
    }
}
