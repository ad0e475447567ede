@file:JvmName("WindowPopupPositionerKt")

package net.wellarel.fork.ui.foundation.layout.popup

import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Popups keep this far from the window's edges.
 */
internal val defaultWindowPadding: PaddingValues = PaddingValues(all = 4)

/**
 * The area in which a popup of [contentSize] may have its top left corner so that it stays inside
 * [windowSize] less [padding]. A popup too large for that room keeps to the left and top padding.
 */
internal fun calculateAvailableWindowBounds(
    padding: PaddingValues,
    windowSize: IntSize,
    contentSize: IntSize,
): Rect {
    val left = padding.calculateLeftPadding()
    val top = padding.calculateTopPadding()
    val right = windowSize.width - padding.calculateRightPadding() - contentSize.width
    val bottom = windowSize.height - padding.calculateBottomPadding() - contentSize.height
    return Rect(
        left.toFloat(),
        top.toFloat(),
        maxOf(left, right).toFloat(),
        maxOf(top, bottom).toFloat()
    )
}
