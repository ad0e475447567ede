/*
 * Holds a width and a height packed into one Long, in the same way as IntOffset. Values are
 * unpacked on each read, and negative dimensions are not rejected. minDimension and maxDimension
 * are derived from the unpacked pair.
 */
package net.wellarel.fork.ui.ui.unit

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.util.common.unpackInt1
import net.wellarel.fork.util.common.unpackInt2
import kotlin.math.max
import kotlin.math.min

@Immutable
@JvmInline
value class IntSize internal constructor(private val packedLong: Long) {
    @Stable
    val width: Int
        get() = packedLong.unpackInt1()

    @Stable
    val height: Int
        get() = packedLong.unpackInt2()

    /**
     * For IntSize(10, 4) this gives 4, and maxDimension gives 10.
     */
    @Stable
    val minDimension: Int
        get() = min(width, height)

    @Stable
    val maxDimension: Int
        get() = max(width, height)

    @Stable
    operator fun component1(): Int = width

    @Stable
    operator fun component2(): Int = height

    @Stable
    operator fun times(operand: Int): IntSize =
        IntSize(width * operand, height * operand)

    /**
     * Truncates toward zero; dividing by 0 throws ArithmeticException.
     */
    @Stable
    operator fun div(operand: Int): IntSize =
        IntSize(width / operand, height / operand)

    override fun toString(): String =
        "IntSize(width=$width, height=$height)"

    companion object {
        val Zero: IntSize = IntSize(0, 0)
    }
}
