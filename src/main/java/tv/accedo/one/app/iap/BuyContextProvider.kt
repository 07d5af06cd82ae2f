/*
 * Builds the binding context for the purchase screen by extending the shared PrimaryElement with a
 * "screen" element whose type is "buy" and whose title is the translated "iap.title" text. The
 * fragment uses this context for its translations and for analytics.
 */
package tv.accedo.one.app.iap

import app.binding.BindingFactory
import app.binding.PrimaryElement
import tv.accedo.one.core.databinding.BindingContext

object BuyContextProvider : () -> BindingContext {
    override fun invoke(): BindingContext {
        val context = PrimaryElement.INSTANCE

        return context.withBinding(
            BindingFactory.createElement(
                "screen",
                mapOf(
                    "type" to "buy",
                    "title" to context.translate("iap.title")
                )
            )
        )
    }
}
