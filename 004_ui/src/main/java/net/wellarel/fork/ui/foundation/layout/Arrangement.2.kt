package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Stable
import kotlin.math.roundToInt

// Spacing of 32767 or more counts as unbounded and resolves to no spacing
@Stable
val Arrangement.Horizontal.resolvedHorizontalSpacing: Int
    get() = if (spacing >= 32767) 0 else spacing

/**
 * Uses the same rule as the horizontal spacing above: 32767 or more resolves to 0.
 */
@Stable
val Arrangement.Vertical.resolvedVerticalSpacing: Int
    get() = if (spacing >= 32767) 0 else spacing

/**
 * Returns one position per size. The running position stays a Float and only the returned value is
 * rounded, so rounding error never builds up. Example: sizes [10, 20], start 0, delta size + 5.5
 * gives [0, 16].
 */
private inline fun arrange(
    contentSizes: IntArray,
    initialPosition: Float,
    positionDeltaProvider: (Float) -> Float
): IntArray {
    var currentPosition = initialPosition
    return IntArray(contentSizes.size) { index ->
        val size = contentSizes[index]
        ( currentPosition
                .also {
                    currentPosition += positionDeltaProvider(size.toFloat())
                }
                .roundToInt()
                )
    }
}
