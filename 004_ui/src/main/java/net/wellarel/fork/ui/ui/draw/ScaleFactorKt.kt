@file:JvmName("ScaleFactorKt")

package net.wellarel.fork.ui.ui.draw

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.pack2Floats

/**
 * Packs sx first and sy second, the order that [ScaleFactor.sx] and [ScaleFactor.sy] unpack.
 */
@Stable
fun ScaleFactor(
    sx: Float,
    sy: Float
): ScaleFactor = ScaleFactor(pack2Floats(sx, sy))

/**
 * False when either axis is NaN, as in [ScaleFactor.Unspecified].
 */
@get:Stable
val ScaleFactor.isSpecified: Boolean
    get() = !sx.isNaN() && !sy.isNaN()

/**
 * Scales each axis by its own factor. For example, 16x8 times (2, 0.5) gives 32x4.
 */
@Stable
operator fun IntSize.times(scaleFactor: ScaleFactor): FloatSize =
    FloatSize(width * scaleFactor.sx, height * scaleFactor.sy)
