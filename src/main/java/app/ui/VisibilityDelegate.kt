/*
 * Evaluates the component's visibility condition and applies the result to the wrapped view,
 * moving focus away when the view is hidden. setBindingContext computes the visibility on a
 * background dispatcher and stores it in savedVisibility; apply later writes it to the view, so
 * the condition only takes effect after setBindingContext has run.
 */
package app.ui

import android.graphics.Rect
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import app.binding.ConditionEvaluator
import app.binding.PrimaryElement
import components.ComponentViewFactory
import app.device.clearRootFocus
import app.focus.ViewExtensions.getScreenBounds
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.OneComponent

/**
 * Delegate handling the runtime visibility of Android views.
 */
class VisibilityDelegate(
    private val view: View,
    private val oneComponent: OneComponent
) : ComponentViewFactory.Bindable {

    private var bindingContext: BindingContext? = null
    /**
     * Starts as the view's current visibility, so apply changes nothing until a binding context
     * has been evaluated.
     */
    private var savedVisibility = view.visibility

    override fun apply() {

        // Apply visibility
        if (view.visibility != savedVisibility) {
            // Runs before the visibility change, while the focused child still reports its
            // on-screen bounds.
            keepFocusOnHide()
            view.visibility = savedVisibility
        }

        // Always re-enable the view
        view.isEnabled = true
    }

    // Moves focus away from a view that is about to be hidden, searching leftwards from a rect just past it
    private fun keepFocusOnHide() {
        if (savedVisibility != View.VISIBLE) {
            view.findFocus()?.let {
                val rootView = (it.rootView as ViewGroup)
                val currentRectBeforeChanged = getScreenBounds(it)
                val heuristicRect = Rect(currentRectBeforeChanged)
                // Shifts the rect right by its own width plus one pixel; bounds 100..300 become
                // 301..501, so a leftward search starts just past the old focus.
                heuristicRect.left = currentRectBeforeChanged.left + currentRectBeforeChanged.width() + 1
                heuristicRect.right = currentRectBeforeChanged.right + currentRectBeforeChanged.width() + 1
                it.clearRootFocus()

                // Posted so the search runs on a later message, after apply has changed the
                // visibility.
                view.post {
                    FocusFinder.getInstance().findNextFocusFromRect(rootView, heuristicRect, View.FOCUS_LEFT)?.requestFocus()
                }
            }
        }
    }

    override suspend fun setBindingContext(bindingContext: BindingContext) {
        this.bindingContext = bindingContext
        oneComponent.visibility.let { conditionalVisibility ->
            savedVisibility = withContext(Dispatchers.Default) {
                // A null condition means visible; a condition that evaluates to false, or throws
                // ConditionException, gives GONE.
                if (conditionalVisibility == null || try {
                    with(ConditionEvaluator) { conditionalVisibility.evaluate(bindingContext.withContext(PrimaryElement.INSTANCE)) }
                } catch (e: ConditionEvaluator.ConditionException) {
                    Logger.warn("Conditional visibility evaluation failed. Falling back to invisible.\n" +
                        "Condition: ${oneComponent.visibility}\nReason: ${e.message}")
                    false
                }
                ) View.VISIBLE
                else {
                    View.GONE
                }
            }
        }
    }

}
