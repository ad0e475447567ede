package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * Describes a shape by the outline it takes at a given size, in the shape's own coordinates with
 * the origin at its top-left.
 */
@Stable
interface Shape {
    fun createOutline(size: FloatSize): Outline
}
