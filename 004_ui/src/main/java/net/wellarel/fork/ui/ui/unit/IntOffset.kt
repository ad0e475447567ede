/*
 * Stores an integer x and y packed into a single Long, so that an offset takes no more space than
 * one primitive. Each read of x or y unpacks the Long again with unpackInt1 or unpackInt2. Every
 * operator reads both components, does plain Int arithmetic and repacks the result through the
 * public IntOffset(x, y) factory in IntOffsetKt.
 */
package net.wellarel.fork.ui.ui.unit

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.util.common.unpackInt1
import net.wellarel.fork.util.common.unpackInt2

@Immutable
@JvmInline
value class IntOffset internal constructor(private val packedLong: Long) {
    @Stable
    val x: Int
        get() = packedLong.unpackInt1()

    @Stable
    val y: Int
        get() = packedLong.unpackInt2()

    @Stable
    operator fun component1(): Int = x

    @Stable
    operator fun component2(): Int = y

    @Stable
    operator fun plus(other: IntOffset): IntOffset =
        IntOffset(x + other.x, y + other.y)

    @Stable
    operator fun minus(other: IntOffset): IntOffset =
        IntOffset(x - other.x, y - other.y)

    /**
     * Int multiplication wraps silently on overflow, and no check is made.
     */
    @Stable
    operator fun times(operand: Int): IntOffset =
        IntOffset(x * operand, y * operand)

    /**
     * Integer division truncates toward zero, so (7, -7) / 2 gives (3, -3); an operand of 0 throws
     * ArithmeticException.
     */
    @Stable
    operator fun div(operand: Int): IntOffset =
        IntOffset(x / operand, y / operand)

    @Stable
    operator fun unaryMinus(): IntOffset =
        IntOffset(-x, -y)

    override fun toString(): String =
        "($x, $y)"

    companion object {
        /**
         * Shared constant that is packed once, instead of on each use.
         */
        val Zero: IntOffset = IntOffset(0, 0)
    }
}
