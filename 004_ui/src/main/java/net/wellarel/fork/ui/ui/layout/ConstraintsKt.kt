/*
 * Builds and adjusts Constraints, a width range and a height range packed into one value through
 * pack4Shorts. Other helpers clamp sizes or other constraints into those ranges. The offset helper
 * shifts the bounds and keeps each result within 0 to Short.MAX_VALUE.
 */
@file:JvmName("ConstraintsKt")

package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.pack4Shorts

/**
 * The defaults give 0 to Short.MAX_VALUE (32767) on each axis, and offset treats 32767 as an
 * unbounded maximum.
 */
@Stable
fun Constraints(
        minWidth: Int = UShort.MIN_VALUE.toInt(),
        maxWidth: Int = Short.MAX_VALUE.toInt(),
        minHeight: Int = UShort.MIN_VALUE.toInt(),
        maxHeight: Int = Short.MAX_VALUE.toInt()
): Constraints {
    return Constraints(pack4Shorts(minWidth, maxWidth, minHeight, maxHeight))
}

@Stable
fun Constraints.constrainWidth(width: Int): Int {
    // coerceIn throws IllegalArgumentException if minWidth exceeds maxWidth; for 0..100, a width
    // of 150 gives 100.
    return width.coerceIn(minWidth, maxWidth)
}

@Stable
fun Constraints.constrainHeight(height: Int): Int {
    return height.coerceIn(minHeight, maxHeight)
}

@Stable
fun Constraints.constrain(constraints: Constraints): Constraints {
    // Clamps each bound of the given constraints into this one's ranges: this 0..100 wide and
    // given 50..200 gives 50..100.
    return Constraints(
            minWidth = constrainWidth(constraints.minWidth),
            maxWidth = constrainWidth(constraints.maxWidth),
            minHeight = constrainHeight(constraints.minHeight),
            maxHeight = constrainHeight(constraints.maxHeight),
    )
}

@Stable
operator fun Constraints.contains(size: IntSize): Boolean {
    // Both ranges are inclusive, so a size equal to a bound counts as inside.
    return size.width in minWidth..maxWidth && size.height in minHeight..maxHeight
}

@Stable
fun Constraints.constrain(size: IntSize): IntSize {
    return IntSize(
            width = constrainWidth(size.width),
            height = constrainHeight(size.height),
    )
}

/**
 * Returns a copy of these Constraints with the constraint widths and heights offset by
 * [horizontal] and [vertical].
 * A maximum of [Short.MAX_VALUE] is treated as unbounded and kept as is.
 */
@Stable
fun Constraints.offset(horizontal: Int = 0, vertical: Int = 0): Constraints {
    return Constraints(
            minWidth = offsetClamped(minWidth, horizontal),
            maxWidth = if (maxWidth < Short.MAX_VALUE.toInt()) {
                offsetClamped(maxWidth, horizontal)
            } else {
                Short.MAX_VALUE.toInt()
            },
            minHeight = offsetClamped(minHeight, vertical),
            maxHeight = if (maxHeight < Short.MAX_VALUE.toInt()) {
                offsetClamped(maxHeight, vertical)
            } else {
                Short.MAX_VALUE.toInt()
            },
    )
}

/**
 * Keeps the shifted bound in 0..Short.MAX_VALUE, so minWidth 10 offset by -20 gives 0.
 */
private fun offsetClamped(value: Int, delta: Int): Int {
    return (value + delta).coerceIn(0, Short.MAX_VALUE.toInt())
}
