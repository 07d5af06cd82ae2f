package dynamicui

import com.fexy.gousatv.R

/**
 * Sizes of the buttons of the dynamic pages.
 */
object Dimens {
    const val BUTTON_HEIGHT = R.dimen.button_height
    const val BUTTON_ICON_HEIGHT = R.dimen.button_icon_height
    const val PADDING_WITH_ICON = R.dimen.button_padding_with_icon
    const val PADDING_NO_ICON = R.dimen.button_padding_no_icon
    const val PADDING_VERTICAL = R.dimen.button_padding_vertical
}
