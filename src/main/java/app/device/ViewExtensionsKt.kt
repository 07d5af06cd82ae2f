/*
 * Extension helpers for Android views. They defer work until layout gives a view a size, search up
 * and down the view hierarchy, and build a placeholder drawable from a blur hash or a theme color.
 * They also clear focus across the whole window, replace the top padding and fade in new text.
 * getPlaceholderDrawable reads the measured size, so its result depends on whether layout has
 * already run, which whenLaidOut can wait for.
 */
@file:JvmName("ViewExtensionsKt")

package app.device

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.binding.PrimaryElement
import app.device.BindingContextKt.colorForKeyPath
import com.vanniktech.blurhash.BlurHash
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The listener stays registered through layout passes where both dimensions are zero. It removes
 * itself on the first pass with a nonzero width or height, so the callback runs at most once.
 */
fun <T : View> T.whenLaidOut(callback: T.() -> Unit) = viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    if (measuredWidth > 0 || measuredHeight > 0) {
      viewTreeObserver.removeOnGlobalLayoutListener(this)
      callback()
    }
  }
})

/** Returns this view or its nearest ancestor whose class is exactly the supplied type */
fun <T : View> View.findAncestorOfType(clazz: Class<T>): T? {
  return when {
    // The class must match exactly, so subclasses of clazz are passed over, unlike
    // findDescendantOfType, which uses isInstance.
    this.javaClass == clazz -> this as T
    parent is ViewGroup -> (parent as ViewGroup).findAncestorOfType(clazz)
    else -> null
  }
}

/**
 * This is a depth-first, pre-order search. The lazy sequence stops walking siblings as soon as one
 * subtree yields a match.
 */
fun View.findViewMatching(predicate: (view: View) -> Boolean): View? = when {
  predicate(this) -> this
  this is ViewGroup -> (0 until childCount)
    .asSequence()
    .map { getChildAt(it) }
    .mapNotNull { it.findViewMatching(predicate) }
    .firstOrNull()
  else -> {
    null
  }
}

/** Returns the first descendant view of the supplied type */
fun <T : View> View.findDescendantOfType(clazz: Class<T>): T? = when {
  clazz.isInstance(this) -> this as T
  // Without a sequence, every child subtree is searched before firstOrNull picks the earliest
  // pre-order match.
  this is ViewGroup -> (0 until childCount)
    .map { getChildAt(it) }
    .mapNotNull { it.findDescendantOfType(clazz) }
    .firstOrNull()
  else -> {
    null
  }
}

suspend fun View.getPlaceholderDrawable(blurHash: String?): Drawable {
  return withContext(Dispatchers.Default) {
    if (blurHash.isNullOrBlank()) {
      // A null or blank hash falls back to a flat theme background color.
      ColorDrawable(colorForKeyPath(PrimaryElement.INSTANCE, "theme.color.pageSecondaryBackground"))
    } else {
      // Short side scaled to the view's aspect ratio, with the long side at 10
      val scaledSize = if (measuredHeight > 0 && measuredWidth > 0) {
        val longSide = measuredHeight.coerceAtLeast(measuredWidth)
        val shortSide = measuredHeight.coerceAtMost(measuredWidth)
        (shortSide.toFloat() / longSide).times(10).roundToInt().coerceAtLeast(1)
      } else {
        10
      }

      // A square view matches neither comparison, so both sides use scaledSize, which is 10.
      val widthD = if (measuredWidth > measuredHeight) 10 else scaledSize
      val heightD = if (measuredHeight > measuredWidth) 10 else scaledSize

      val bitmap = BlurHash.decode(blurHash, widthD, heightD)
      return@withContext BitmapDrawable(resources, bitmap)
    }
  }
}

fun View.clearRootFocus() {
  val viewGroup = rootView as ViewGroup
  val cachedFocusability = viewGroup.descendantFocusability
  // Blocking descendants while clearing focus keeps focus from landing straight back on a child.
  // The previous setting is then restored.
  viewGroup.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
  viewGroup.clearFocus()
  viewGroup.descendantFocusability = cachedFocusability
}

/**
 * let returns the view itself, so calls can be chained.
 */
fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom).let { this }

fun TextView.fadeInText(text: String, duration: Long = 250) {
  // Alpha is reset before the text changes, so the new text fades in from invisible.
  alpha = 0f
  this.text = text
  animate()
    .setDuration(duration)
    .alpha(1f)
}
