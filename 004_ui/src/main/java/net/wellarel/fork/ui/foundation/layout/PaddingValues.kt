package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * The room to leave on each side of some content, in pixels.
 */
@Stable
interface PaddingValues {
    fun calculateLeftPadding(): Int

    fun calculateTopPadding(): Int

    fun calculateRightPadding(): Int

    fun calculateBottomPadding(): Int
}

/**
 * The same padding on all four sides.
 */
@Stable
fun PaddingValues(all: Int): PaddingValues {
    return PaddingValuesImpl(all, all, all, all)
}

/**
 * [horizontal] on the left and right, [vertical] on the top and bottom.
 */
@Stable
fun PaddingValues(horizontal: Int = 0, vertical: Int = 0): PaddingValues {
    return PaddingValuesImpl(horizontal, vertical, horizontal, vertical)
}

/**
 * No padding on any side.
 */
@Stable
val NoPadding: PaddingValues = PaddingValuesImpl(0, 0, 0, 0)

/**
 * Data class, so paddings with the same four sides are equal.
 */
@Immutable
internal data class PaddingValuesImpl(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) : PaddingValues {
    override fun calculateLeftPadding(): Int = left

    override fun calculateTopPadding(): Int = top

    override fun calculateRightPadding(): Int = right

    override fun calculateBottomPadding(): Int = bottom
}
