/*
 * Provides the packing factory for IntOffset, plus helpers that clamp, measure, add sizes and
 * convert from FloatOffset.
 */
package net.wellarel.fork.ui.ui.unit

import androidx.compose.runtime.Stable
import net.wellarel.fork.util.common.pack2Ints
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The value-class constructor is internal, so code outside the module builds offsets through this
 * function.
 */
@Stable
fun IntOffset(x: Int, y: Int): IntOffset =
    IntOffset(pack2Ints(x, y))

@Stable
fun IntOffset.coerceIn(topLeft: IntOffset, bottomRight: IntOffset): IntOffset =
    IntOffset(x.coerceIn(topLeft.x, bottomRight.x), y.coerceIn(topLeft.y, bottomRight.y))

/**
 * Clamps in Float, then truncates toward zero: x = 5 with bounds 0.5..3.7 gives 3.7, which becomes
 * 3.
 */
@Stable
fun IntOffset.coerceIn(topLeft: FloatOffset, bottomRight: FloatOffset): IntOffset =
    IntOffset(
        x.toFloat().coerceIn(topLeft.x, bottomRight.x).toInt(),
        y.toFloat().coerceIn(topLeft.y, bottomRight.y).toInt()
    )

/**
 * The squares are summed in Int before the conversion, so the sum wraps past Int.MAX_VALUE; a
 * delta of (3, 4) gives 5.0.
 */
@Stable
fun IntOffset.distanceTo(other: IntOffset): Float {
    val deltaX: Int = x - other.x
    val deltaY: Int = y - other.y
    return sqrt((deltaX * deltaX + deltaY * deltaY).toFloat())
}

@Stable
operator fun IntOffset.plus(size: IntSize): IntOffset =
    IntOffset(x + size.width, y + size.height)

@Stable
fun FloatOffset.toIntOffset(): IntOffset =
    IntOffset(x.toInt(), y.toInt())

/**
 * roundToInt rounds halves upward, so 2.5 gives 3 and -2.5 gives -2; NaN throws.
 */
@Stable
fun FloatOffset.roundToIntOffset(): IntOffset =
    IntOffset(x.roundToInt(), y.roundToInt())
