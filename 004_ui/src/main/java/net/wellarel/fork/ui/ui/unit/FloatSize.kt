/*
 * Holds a width and height packed into one Long, each either non-negative or NaN so that
 * Unspecified can exist. The init block checks every value, including each one an operator builds,
 * so an arithmetic result that goes negative throws.
 */
package net.wellarel.fork.ui.ui.unit

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.util.common.unpackFloat1
import net.wellarel.fork.util.common.unpackFloat2

import kotlin.math.max
import kotlin.math.min

@Immutable
@JvmInline
value class FloatSize internal constructor(private val packedLong: Long) {
    init {
        val width = width
        val height = height
        // require throws IllegalArgumentException, so negative factory arguments, negative
        // multipliers or over-shrinking fail here; -0.0 passes because it compares equal to 0.
        require(width.isNaN() || width >= 0.0F)
        require(height.isNaN() || height >= 0.0F)
    }

    @Stable
    val width: Float
        get() = packedLong.unpackFloat1()

    @Stable
    val height: Float
        get() = packedLong.unpackFloat2()

    @Stable
    val minDimension: Float
        get() = min(width, height)

    @Stable
    val maxDimension: Float
        get() = max(width, height)

    @Stable
    operator fun component1(): Float {
        return width
    }

    @Stable
    operator fun component2(): Float {
        return height
    }

    @Stable
    operator fun times(operand: Float): FloatSize {
        return FloatSize(width * operand, height * operand)
    }

    @Stable
    operator fun times(operand: Int): FloatSize {
        return FloatSize(width * operand, height * operand)
    }

    @Stable
    operator fun div(operand: Float): FloatSize {
        // Dividing by 0 gives infinity, which passes the init check, or NaN for a zero dimension.
        return FloatSize(width / operand, height / operand)
    }

    @Stable
    operator fun div(operand: Int): FloatSize {
        return FloatSize(width / operand, height / operand)
    }

    override fun toString(): String {
        return if (isSpecified()) "FloatSize(width=$width, height=$height)"
        else "FloatSize.Unspecified"
    }

    companion object {
        val Zero = FloatSize(0.0F, 0.0F)

        val Unspecified = FloatSize(Float.NaN, Float.NaN)
    }
}
