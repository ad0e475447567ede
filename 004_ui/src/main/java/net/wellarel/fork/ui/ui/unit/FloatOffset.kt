/*
 * Represents a 2D float point or direction packed into one Long, with x read by unpackFloat1 and y
 * by unpackFloat2. Each operator unpacks both coordinates and returns a new value built by the
 * top-level FloatOffset(x, y) factory. The NaN pair in Unspecified serves as a no-value marker.
 * The axis constants treat y as growing downward, since Up is (0, -1).
 */
package net.wellarel.fork.ui.ui.unit

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.util.common.unpackFloat1
import net.wellarel.fork.util.common.unpackFloat2

import kotlin.math.PI

@Immutable
@JvmInline
value class FloatOffset internal constructor(private val packedLong: Long) {
    @Stable
    val x: Float
        get() = packedLong.unpackFloat1()

    @Stable
    val y: Float
        get() = packedLong.unpackFloat2()

    @Stable
    operator fun component1(): Float {
        return x
    }

    @Stable
    operator fun component2(): Float {
        return y
    }

    @Stable
    operator fun plus(other: FloatOffset): FloatOffset {
        return FloatOffset(x + other.x, y + other.y)
    }

    @Stable
    operator fun plus(other: IntOffset): FloatOffset {
        return FloatOffset(x + other.x, y + other.y)
    }

    @Stable
    operator fun minus(other: FloatOffset): FloatOffset {
        return FloatOffset(x - other.x, y - other.y)
    }

    @Stable
    operator fun minus(other: IntOffset): FloatOffset {
        return FloatOffset(x - other.x, y - other.y)
    }

    @Stable
    operator fun times(operand: Float): FloatOffset {
        return FloatOffset(x * operand, y * operand)
    }

    @Stable
    operator fun times(operand: Int): FloatOffset {
        return FloatOffset(x * operand, y * operand)
    }

    @Stable
    operator fun div(operand: Float): FloatOffset {
        // Dividing by 0 yields infinities, or NaN for a zero coordinate, and any NaN makes the
        // result read as unspecified.
        return FloatOffset(x / operand, y / operand)
    }

    @Stable
    operator fun div(operand: Int): FloatOffset {
        return FloatOffset(x / operand, y / operand)
    }

    @Stable
    operator fun unaryMinus(): FloatOffset {
        return FloatOffset(-x, -y)
    }

    override fun toString(): String {
        // A value with only one NaN coordinate also prints as FloatOffset.Unspecified, because
        // isSpecified fails when either coordinate is NaN.
        return if (isSpecified()) "($x, $y)"
        else "FloatOffset.Unspecified"
    }

    companion object {
        val Zero = FloatOffset(0, 0)

        val Left = FloatOffset(-1, 0)

        val Up = FloatOffset(0, -1)

        val Right = FloatOffset(1, 0)

        val Down = FloatOffset(0, 1)

        val Unspecified = FloatOffset(Float.NaN, Float.NaN)

        @Stable
        fun fromDegree(degree: Float): FloatOffset {
            // Converts to radians first: 90 degrees becomes PI/2, which gives roughly (0, 1), the
            // same direction as Down.
            return fromRadian(degree / 180.0F * PI.toFloat())
        }

        @Stable
        fun fromRadian(radian: Float): FloatOffset {
            return FloatOffset(org.joml.Math.cos(radian), org.joml.Math.sin(radian))
        }
    }
}
