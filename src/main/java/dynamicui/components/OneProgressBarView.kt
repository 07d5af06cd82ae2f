/*
 * Shows a horizontal progress bar whose value comes from a key path in the binding context. It is
 * created with a MATCH_PARENT width, a height in dp and resolved margins. Its drawable uses the
 * foreground color over a track of the same color at 0.2 alpha, its range is 0 to 100, and it
 * starts as GONE. Visibility changes go through the VisibilityDelegate.
 */
package dynamicui.components

import com.fexy.gousatv.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.device.dpToPxInt
import app.device.getValueByKeyPath
import app.device.getViewColor
import app.device.getViewColorWithAlpha
import components.ComponentViewFactory
import app.ui.GradientDrawableFactory
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.basic.ProgressBarComponent

class OneProgressBarView(context: Context, progressBarComponent: ProgressBarComponent) :
  ProgressBar(
    context,
    null,
    0,
    R.style.Widget_AppCompat_ProgressBar_Horizontal
  ),
  ComponentViewFactory.Bindable {
  val component = progressBarComponent

  private val binder = VisibilityDelegate(this, progressBarComponent)

  init {
    id = generateViewId()
    layoutParams = ViewGroup.MarginLayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, context.dpToPxInt(progressBarComponent.height.value)
    ).apply {
      // Each margin is resolved in dp with 0 as the fallback, then converted to pixels.
      setMargins(
        context.dpToPxInt(
          LayoutHelper.resolveValue(
            context,
            progressBarComponent.margins.left,
            0
          )
        ),
        context.dpToPxInt(
          LayoutHelper.resolveValue(
            context,
            progressBarComponent.margins.top,
            0
          )
        ),
        context.dpToPxInt(
          LayoutHelper.resolveValue(
            context,
            progressBarComponent.margins.right,
            0
          )
        ),
        context.dpToPxInt(
          LayoutHelper.resolveValue(
            context,
            progressBarComponent.margins.bottom,
            0
          )
        )
      )
    }
    progressDrawable = GradientDrawableFactory.createProgressDrawable(
      getViewColorWithAlpha(R.color.progressBarForeground, 0.2F),
      getViewColor(R.color.progressBarForeground), cornerRadius = 2F
    )
    // With max at 100, a bound value of 45 fills 45% of the bar.
    max = 100
    // Starts hidden; whether it shows later depends on the visibility delegate.
    visibility = View.GONE
  }

  override fun apply() {
    binder.apply()
  }

  override suspend fun setBindingContext(bindingContext: BindingContext) {
    binder.setBindingContext(bindingContext)
    val value = component.value
    // The component value is evaluated only if it contains "{{", then split on dots into a key
    // path. Any result that is not an Int, such as a Double or a missing value, sets progress to
    // 0.
    progress =
      bindingContext.variables.getValueByKeyPath(
        (if ("{{" in value) bindingContext.evaluate(value) else value).split("."),
      ) as? Int ?: 0
  }
}
