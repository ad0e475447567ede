/*
 * Provides the factories that pack width and height into FloatSize, plus zero and unspecified
 * checks, the center point, and growing or shrinking both dimensions; every result passes through
 * FloatSize's non-negative check.
 */
package net.wellarel.fork.ui.ui.unit

import androidx.compose.runtime.Stable

import net.wellarel.fork.util.common.pack2Floats

@Stable
fun FloatSize(
    width: Float,
    height: Float
): FloatSize {
    return FloatSize(pack2Floats(width, height))
}

@Stable
fun FloatSize(
    width: Int,
    height: Int
): FloatSize {
    return FloatSize(width.toFloat(), height.toFloat())
}

@Stable
fun FloatSize(
    intSize: IntSize
): FloatSize {
    return FloatSize(intSize.width, intSize.height)
}

@Stable
fun FloatSize.isZero(): Boolean {
    return width == 0.0F && height == 0.0F
}

@Stable
fun FloatSize.isNonZero(): Boolean {
    return !isZero()
}

@Stable
fun FloatSize.isUnspecified(): Boolean {
    return width.isNaN() || height.isNaN()
}

@Stable
fun FloatSize.isSpecified(): Boolean {
    return !isUnspecified()
}

@Stable
val FloatSize.center: FloatOffset
    get() = FloatOffset(width / 2.0F, height / 2.0F)

@Stable
fun FloatSize.expand(all: Float): FloatSize {
    return FloatSize(width + all, height + all)
}

@Stable
fun FloatSize.expand(horizontal: Float, vertical: Float): FloatSize {
    return FloatSize(width + horizontal, height + vertical)
}

@Stable
fun FloatSize.shrink(all: Float): FloatSize {
    // Shrinking past zero throws from FloatSize's init: shrinking 10 by 10 by 12 gives -2 and
    // fails the require.
    return FloatSize(width - all, height - all)
}

@Stable
fun FloatSize.shrink(horizontal: Float, vertical: Float): FloatSize {
    return FloatSize(width - horizontal, height - vertical)
}

@Stable
operator fun IntSize.times(operand: Float): FloatSize {
    // A negative operand produces negative dimensions and throws in FloatSize's init check.
    return FloatSize(width * operand, height * operand)
}

@Stable
operator fun IntSize.div(operand: Float): FloatSize {
    return FloatSize(width / operand, height / operand)
}
