/*
 * Holds a bias from 0 to 1 for the share of a border stroke placed inside the element, with Out,
 * Middle and In presets. Border padding uses 1 - bias, and a value outside the range fails
 * require.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Immutable

@Immutable
@JvmInline
value class BorderPosition(
    val bias: Float
) {
    init {
        require(bias in 0f..1f) { "Expect bias in 0.0 ~ 1.0, but found $bias" }
    }

    companion object {
        val Out = BorderPosition(0f)
        val Middle = BorderPosition(0.5f)
        val In = BorderPosition(1f)
    }
}
