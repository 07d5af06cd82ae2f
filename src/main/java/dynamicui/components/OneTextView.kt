/*
 * Renders a text component as a text view whose text and color come from a binding context.
 * setBindingContext resolves both on a background dispatcher and only stores them. apply then
 * writes them to the view, so it must follow binding or the view shows an empty string in color 0,
 * which Android treats as transparent. Style, line limit, end ellipsis and an optional extra width
 * are fixed once at construction.
 */
package dynamicui.components

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.device.dpToPx
import app.device.ColorParserKt
import app.device.toTextStyleRes
import app.focus.ViewExtensions
import app.ui.LayoutHelper
import app.ui.VisibilityDelegate
import components.ComponentViewFactory.Bindable
import com.fexy.gousatv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.basic.TextComponent

/**
 * @property textComponent Its value and color are resolved through the binding context
 *                         during view binding.
 */
class OneTextView(
    context: Context,
    private val textComponent: TextComponent,
) : AppCompatTextView(context), Bindable {

    private val textBinder = VisibilityDelegate(this, textComponent)
    private var text: String = ""
    private var textColor: Int = 0
    private var extraWidth: Int = 0

    init {
        id = View.generateViewId()
        tag = textComponent.id
        layoutParams = LayoutHelper.createLayoutParams(
            context,
            textComponent.relativeSizes,
            textComponent.margins,
            textComponent.weight,
        )
        ViewExtensions.setTextAppearanceWithSpacing(this, textComponent.textClass.toTextStyleRes())
        maxLines = textComponent.maxLines
        ellipsize = TextUtils.TruncateAt.END
        // Extra width added to the measured width
        val a = context.obtainStyledAttributes(
            textComponent.textClass.toTextStyleRes(),
            R.styleable.OneTextView,
        )
        // The width is read in dp from the style's attributes, with a default of 0, and converted
        // to pixels once.
        extraWidth = context.dpToPx(
            a.getFloat(R.styleable.OneTextView_extraWidth, 0.0f)
        )
        // The typed array is recycled right after the single read; no attributes are read after
        // this.
        a.recycle()

        gravity = LayoutHelper.toGravity(textComponent.alignment)
    }

    override fun apply() {
        // Writes the stored values on the caller's thread, so apply belongs on the main thread.
        setText(text)
        setTextColor(textColor)
        textBinder.apply()
    }

    override fun release() {
        super.release()
    }

    override suspend fun setBindingContext(bindingContext: BindingContext) {
        textBinder.setBindingContext(bindingContext)
        // Resolution runs off the main thread, and the result is held until apply.
        text = withContext(Dispatchers.Default) {
            bindingContext.resolve(textComponent.value)
        }
        textColor = withContext(Dispatchers.Default) {
            ColorParserKt.parseColorOrZero(bindingContext.resolve(textComponent.color.colorValue))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The extra width is added after normal measuring: a 100px measure with extraWidth 12
        // becomes 112px, with height unchanged. Zero or negative values leave the measure alone.
        if (extraWidth > 0) {
            setMeasuredDimension(measuredWidth + extraWidth, measuredHeight)
        }
    }

}
