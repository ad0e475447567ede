/*
 * Places a threshold at a fraction of the way from start to end: 0.25 between 0 and 200 gives 50.
 */
package net.wellarel.fork.ui.foundation.input

import org.joml.Math

internal data class RelativeAxisAnchorThreshold(
    val fraction: Float,
) : AxisAnchorThreshold {
    override fun calculate(start: Float, end: Float): Float {
        return Math.lerp(start, end, fraction)
    }
}
