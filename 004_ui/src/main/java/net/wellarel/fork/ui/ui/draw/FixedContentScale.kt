/*
 * Returns the fixed fraction on both axes, whatever the source and destination sizes are.
 */
package net.wellarel.fork.ui.ui.draw

import net.wellarel.fork.ui.ui.unit.FloatSize

internal data class FixedContentScale(
    val fraction: Float
) : ContentScale {
    override fun calculateScaleFactor(
        srcSize: FloatSize,
        dstSize: FloatSize
    ): ScaleFactor = ScaleFactor(fraction, fraction)
}
