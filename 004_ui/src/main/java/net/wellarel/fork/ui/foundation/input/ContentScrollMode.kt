package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Immutable

/**
 * How a [contentScrollable] turns wheel input into scrolling.
 *
 * @property step the content length scrolled by one unit of wheel amount.
 * @property requiresFocus whether the wheel scrolls only while the element is focused.
 */
@Immutable
data class ContentScrollMode(
    val step: Float,
    val requiresFocus: Boolean,
) {
    companion object {
        /**
         * One wheel notch scrolls by about one line of the default font, hovered or focused alike.
         */
        val Default: ContentScrollMode = ContentScrollMode(step = 10f, requiresFocus = false)
    }
}
