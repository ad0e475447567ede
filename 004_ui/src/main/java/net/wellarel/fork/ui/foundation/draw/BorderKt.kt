/*
 * Builds border modifiers. The color and brush overloads wrap their input in a painter, and each
 * non-null path ends in the painter overload. That overload appends a RegularBorderModifier and
 * then, unless the stroke sits fully inside, adds padding on the chosen sides so the outer part of
 * the stroke has room beside the content.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.foundation.draw.painter.BrushPainter
import net.wellarel.fork.ui.foundation.draw.painter.ColorPainter
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Color
import kotlin.math.ceil

@Stable
fun Modifier.border(
    strokeWidth: Float,
    color: Color,
    alpha: Float = 1f,
    position: BorderPosition = BorderPosition.Out,
    side: BorderSide = BorderSide.All
): Modifier {
    return border(strokeWidth, ColorPainter(color, alpha = alpha), position, side)
}

@Stable
fun Modifier.border(
    strokeWidth: Float,
    brush: Brush,
    alpha: Float = 1f,
    position: BorderPosition = BorderPosition.Out,
    side: BorderSide = BorderSide.All
): Modifier {
    return border(strokeWidth, BrushPainter(brush, alpha = alpha), position, side)
}

/**
 * A null stroke draws no border and leaves no room for one.
 */
@Stable
fun Modifier.border(
    borderStroke: BorderStroke?,
    position: BorderPosition = BorderPosition.Out,
    side: BorderSide = BorderSide.All
): Modifier {
    if (borderStroke == null) return this
    return border(borderStroke.width, borderStroke.painter, position, side)
}

@Stable
fun Modifier.border(
    strokeWidth: Float,
    painter: Painter,
    position: BorderPosition = BorderPosition.Out,
    side: BorderSide = BorderSide.All
): Modifier {
    val element = RegularBorderModifier(strokeWidth, painter, side)
    return (this then element).regularBorderPadding(strokeWidth, position, side)
}

private fun Modifier.regularBorderPadding(
    strokeWidth: Float,
    position: BorderPosition,
    side: BorderSide
): Modifier {
    // Zero or negative widths and the In position add no padding, since no part of the stroke is
    // placed outside the element.
    if (strokeWidth <= 0f) return this
    if (position == BorderPosition.In) return this

    // The padding covers the outer share of the stroke, 1 - bias, rounded up to a whole unit. A
    // 3-wide stroke at Middle (bias 0.5) gives ceil(1.5) = 2, and at Out it gives 3, on each side
    // that is in the set while the other sides get 0.
    val paddingValue = ceil(strokeWidth * (1f - position.bias)).toInt()
    val left = if (BorderSide.Left in side) paddingValue else 0
    val top = if (BorderSide.Top in side) paddingValue else 0
    val right = if (BorderSide.Right in side) paddingValue else 0
    val bottom = if (BorderSide.Bottom in side) paddingValue else 0
    return padding(left, top, right, bottom)
}
