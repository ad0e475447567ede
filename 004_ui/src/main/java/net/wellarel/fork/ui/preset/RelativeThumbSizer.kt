/*
 * Sizes a scrollbar thumb as fixed fractions of the available width and height, each rounded to
 * the nearest pixel; for example, 0.25 of 200 gives 50.
 */
package net.wellarel.fork.ui.preset

import kotlin.math.roundToInt

import net.wellarel.fork.ui.ui.unit.IntSize

internal data class RelativeThumbSizer(
    val widthFraction: Float,
    val heightFraction: Float,
) : ThumbSizer {
    init {
        // Zero, negative or NaN fractions fail here, at construction.
        require(widthFraction > 0f && heightFraction > 0f) {
            "Thumb should have a positive size, but found ${this}"
        }
    }

    override fun calculateThumbSize(availableSpace: IntSize): IntSize {
        return IntSize(
            width = (availableSpace.width * widthFraction).roundToInt(),
            height = (availableSpace.height * heightFraction).roundToInt(),
        )
    }
}
