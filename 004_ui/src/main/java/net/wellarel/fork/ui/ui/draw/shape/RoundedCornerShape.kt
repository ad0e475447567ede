/*
 * Builds a rounded-rectangle outline from four CornerSizers, each sizing its own corner from the
 * outline size. Each computed radius is clamped before it goes to RoundedRect.
 */
package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize

@Stable
data class RoundedCornerShape(
    val topLeft: CornerSizer,
    val bottomLeft: CornerSizer,
    val bottomRight: CornerSizer,
    val topRight: CornerSizer,
) : Shape {
    override fun createOutline(size: FloatSize): Outline {
        // Each radius is limited to the range 0 to the shorter side. For a 100x40 size, a sizer
        // returning 60 becomes 40, and a negative result becomes 0.
        val minSize = size.minDimension

        val actualTopLeft = topLeft.calculate(size).coerceIn(0F, minSize)
        val actualBottomLeft = bottomLeft.calculate(size).coerceIn(0F, minSize)
        val actualBottomRight = bottomRight.calculate(size).coerceIn(0F, minSize)
        val actualTopRight = topRight.calculate(size).coerceIn(0F, minSize)

        return Outline.Rounded(
            roundedRect = RoundedRect(
                topLeft = FloatOffset.Zero,
                size = size,
                topLeftRadius = actualTopLeft,
                bottomLeftRadius = actualBottomLeft,
                bottomRightRadius = actualBottomRight,
                topRightRadius = actualTopRight,
            ),
        )
    }
}
