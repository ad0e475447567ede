/*
 * Builds a circle outline whose diameter is the shorter side of the given size. The bias slides
 * the circle along the longer side, and the circle is returned as a rounded rect whose corner size
 * is half the diameter.
 */
package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * @param bias From -1 to 1
 */
@Immutable
class CircleShape(val bias: Float) : Shape {
    override fun createOutline(size: FloatSize): Outline {
        val smaller = size.minDimension
        // Maps bias -1..1 to 0..1, so -1 puts the circle at the left or top, 0 centers it, and 1
        // puts it at the right or bottom.
        val factor = (bias + 1) / 2
        val horizontalOffset = (size.width - smaller) * factor
        val verticalOffset = (size.height - smaller) * factor
        // For a 100x40 size with bias 0, the diameter is 40 and the offsets are 30 and 0, giving
        // edges 30..70 by 0..40 with corner size 20.
        return Outline.Rounded(
            RoundedRect(
                leftX = horizontalOffset,
                topY = verticalOffset,
                rightX = horizontalOffset + smaller,
                bottomY = verticalOffset + smaller,
                size = smaller / 2,
            )
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CircleShape) return false

        if (bias != other.bias) return false

        return true
    }

    override fun hashCode(): Int {
        return bias.hashCode()
    }

    override fun toString(): String =
        "CircleShape(bias=$bias)"

    companion object {
        @Stable
        val Center: CircleShape = CircleShape(0F)
    }
}
