package tv.accedo.one.app.customview.textinput

import android.content.Context
import android.util.AttributeSet

/**
 * The toggle icon of a text input (password reveal, dropdown): Material's checkable image button
 * under the name the input's layout and binding use.
 */
class CheckableImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : com.google.android.material.internal.CheckableImageButton(context, attrs)
