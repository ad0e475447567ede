/*
 * Provides one shared Shape whose outline is a plain rectangle, anchored at the origin and
 * covering the whole given size.
 */
package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize

@Stable
val RectangleShape: Shape = object : Shape {
    override fun createOutline(size: FloatSize): Outline {
        // The corners are never rounded, so the outline is always the full rectangle.
        return Outline.Regular(
            rect = Rect(
                topLeft = FloatOffset.Zero,
                size = size,
            ),
        )
    }

    override fun toString(): String {
        return "RectangleShape"
    }
}
