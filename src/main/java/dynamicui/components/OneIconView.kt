/*
 * Renders an icon component as an image view whose height is the component's size in dp and whose
 * drawable is chosen once a binding context arrives. NORMAL icons are drawn from the component
 * value with a color evaluated from the context. Every other subtype treats the value as a key
 * path to a list of rating maps, turns that list into a rating with getParentalGuidanceRating and
 * shows the matching tinted drawable. Visibility is handled by a VisibilityDelegate, which is
 * called in apply and setBindingContext before the icon logic runs.
 */
package dynamicui.components

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.binding.BindingException
import app.binding.PrimaryElement
import app.device.dpToPxInt
import app.device.getDrawableResId
import app.device.getParentalGuidanceRating
import app.device.getValueByKeyPath
import app.device.BindingContextKt.themeOf
import app.device.ColorParserKt.parseColorOrZero
import app.device.ImageViewExtensionsKt.setTintedDrawable
import app.device.StringExtensionsKt.withIconStyle
import components.ComponentViewFactory
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.basic.IconComponent
import tv.accedo.one.core.model.config.Theme

class OneIconView(context: Context, oneIcon: IconComponent) :
  AppCompatImageView(context), ComponentViewFactory.Bindable {

  val component = oneIcon

  /**
   * Pixel height of the view; the width is left to WRAP_CONTENT.
   */
  private val size = context.dpToPxInt(oneIcon.size.value)

  private val binder = VisibilityDelegate(this, oneIcon)

  init {
    id = generateViewId()
    layoutParams = ViewGroup.MarginLayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      size
    ).apply {
      // Each margin is resolved in dp with 0 as the fallback, then converted to pixels.
      setMargins(
        context.dpToPxInt(LayoutHelper.resolveValue(context, oneIcon.margins.left, 0)),
        context.dpToPxInt(LayoutHelper.resolveValue(context, oneIcon.margins.top, 0)),
        context.dpToPxInt(LayoutHelper.resolveValue(context, oneIcon.margins.right, 0)),
        context.dpToPxInt(LayoutHelper.resolveValue(context, oneIcon.margins.bottom, 0))
      )
    }
    scaleType = ImageView.ScaleType.FIT_XY
    adjustViewBounds = true
  }

  override fun apply() {
    binder.apply()
  }

  override suspend fun setBindingContext(bindingContext: BindingContext) {
    binder.setBindingContext(bindingContext)
    if (component.subType == IconComponent.IconSubType.NORMAL) {
      setImageDrawable(
        LayoutHelper.createIconDrawable(
          context, component.value,
          parseColorOrZero(bindingContext.evaluate(component.color.colorValue))
        )
      )
    } else {
      // A failed lookup falls back to an empty list of rating keys
      val gradingKeys = try {
        val value = component.value
        // The value is evaluated only when it contains "{{". The result is then split on dots into
        // a key path, so a value such as "a.b" becomes ["a", "b"].
        bindingContext.variables.getValueByKeyPath(
          (if ("{{" in value) bindingContext.evaluate(value) else value).split("."),
        ) as? List<*>
          ?: throw BindingException("KeyPath lookup for path '${value}' has failed.")
      } catch (e: Exception) {
        emptyList<Any?>()
      }
      val grading = @Suppress("UNCHECKED_CAST") getParentalGuidanceRating(gradingKeys as List<Map<String, String>>)
      // A null rating clears any previously set image.
      if (grading == null) setImageDrawable(null) else run<Unit> {
        val iconName = grading.first.let {
          // Under the FILL style of the primary theme, the icon name is passed through
          // withIconStyle; under any other style it is used as is.
          val iconType = themeOf(PrimaryElement.INSTANCE).icon.parentalGuidance.style
          if (iconType == Theme.IconType.FILL) withIconStyle(it, iconType)
          else it
        }
        setTintedDrawable(
          this,
          context.getDrawableResId(iconName),
          parseColorOrZero(bindingContext.evaluate(component.color.colorValue))
        )
        // The rating's second element becomes the accessibility description.
        contentDescription = grading.second
      }
    }

  }
}
