/*
 * Sizes a corner radius as a fraction of the shape's shorter side.
 */
package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Immutable

import net.wellarel.fork.ui.ui.unit.FloatSize

@Immutable
internal data class RelativeCornerSizer(
    val fraction: Float,
) : CornerSizer {
    /**
     * For example, a 200x100 size with fraction 0.5 gives 100 * 0.5 = 50.
     */
    override fun calculate(shapeSize: FloatSize): Float {
        return shapeSize.minDimension * fraction
    }
}
