/*
 * Adds the factories that pack coordinates into FloatOffset, together with predicates, clamping,
 * vector math and 4x4 matrix transforms. Every Int or IntOffset builder funnels into
 * FloatOffset(x, y), and all three matrix operators delegate to Matrix4fc.transform.
 */
package net.wellarel.fork.ui.ui.unit

import androidx.compose.runtime.Stable

import net.wellarel.fork.math.isIdentity
import net.wellarel.fork.math.isTranslation
import net.wellarel.fork.util.common.pack2Floats

import org.joml.Matrix4fc

import kotlin.math.sqrt

@Stable
fun FloatOffset(
    x: Float,
    y: Float
): FloatOffset {
    return FloatOffset(pack2Floats(x, y))
}

@Stable
fun FloatOffset(
    x: Int,
    y: Int
): FloatOffset {
    return FloatOffset(x.toFloat(), y.toFloat())
}

@Stable
fun FloatOffset(
    intOffset: IntOffset
): FloatOffset {
    return FloatOffset(intOffset.x, intOffset.y)
}

@Stable
fun FloatOffset.isZero(): Boolean {
    // Float equality treats -0.0 as zero, and NaN is never zero, so Unspecified counts as
    // non-zero.
    return x == 0.0F && y == 0.0F
}

@Stable
fun FloatOffset.isNonZero(): Boolean {
    return !isZero()
}

@Stable
fun FloatOffset.isUnspecified(): Boolean {
    return x.isNaN() || y.isNaN()
}

@Stable
fun FloatOffset.isSpecified(): Boolean {
    return !isUnspecified()
}

@Stable
fun FloatOffset.coerceIn(
    topLeft: FloatOffset,
    bottomRight: FloatOffset
): FloatOffset {
    // Kotlin's coerceIn throws IllegalArgumentException when a topLeft coordinate exceeds the
    // matching bottomRight one, and a NaN coordinate comes back unchanged.
    return FloatOffset(x.coerceIn(topLeft.x, bottomRight.x), y.coerceIn(topLeft.y, bottomRight.y))
}

@Stable
fun FloatOffset.coerceIn(
    topLeft: IntOffset,
    bottomRight: IntOffset
): FloatOffset {
    return FloatOffset(
        x.coerceIn(topLeft.x.toFloat(), bottomRight.x.toFloat()),
        y.coerceIn(topLeft.y.toFloat(), bottomRight.y.toFloat())
    )
}

@Stable
fun FloatOffset.distanceTo(other: FloatOffset): Float {
    val deltaX = x - other.x
    val deltaY = y - other.y
    // Euclidean distance: from (0, 0) to (3, 4) gives sqrt(9 + 16) = 5.
    return sqrt(deltaX * deltaX + deltaY * deltaY)
}

@Stable
operator fun FloatOffset.plus(size: FloatSize): FloatOffset {
    return FloatOffset(x + size.width, y + size.height)
}

@Stable
operator fun FloatOffset.plus(size: IntSize): FloatOffset {
    return FloatOffset(x + size.width, y + size.height)
}

@Stable
operator fun IntOffset.times(operand: Float): FloatOffset {
    return FloatOffset(x * operand, y * operand)
}

@Stable
operator fun IntOffset.div(operand: Float): FloatOffset {
    return FloatOffset(x / operand, y / operand)
}

@Stable
fun FloatOffset.length(): Float {
    return sqrt(x * x + y * y)
}

@Stable
fun FloatOffset.normalize(): FloatOffset {
    // A zero-length offset divides 0 by 0 and yields NaN coordinates, that is, an unspecified
    // value; (3, 4) becomes (0.6, 0.8).
    return this / length()
}

@Stable
infix fun FloatOffset.dot(other: FloatOffset): Float {
    return x * other.x + y * other.y
}

@Stable
fun FloatOffset.cross(other: FloatOffset): Float {
    // The z component of the 3D cross product, whose sign gives the turn direction: Right cross
    // Down is 1*1 - 0*0 = 1, and Down cross Right is -1.
    return x * other.y - y * other.x
}

operator fun Matrix4fc.times(offset: FloatOffset): FloatOffset {
    return transform(offset)
}

fun Matrix4fc.transform(offset: FloatOffset): FloatOffset {
    val x = offset.x
    val y = offset.y
    // The point is treated as (x, y, 0, 1), so matrix column 2 is multiplied by zero and the
    // output z is never computed; the identity case returns the input as is.
    return if (isIdentity()) {
        offset
    } else if (isTranslation()) {
        // Indexing is this[column, row], and column 3 holds the translation, so translating by (5,
        // 2) maps (1, 1) to (6, 3).
        FloatOffset(x + this[3, 0], y + this[3, 1])
    } else {
        val dstX = this[0, 0] * x + this[1, 0] * y + this[3, 0]
        val dstY = this[0, 1] * x + this[1, 1] * y + this[3, 1]
        if (isAffine()) {
            FloatOffset(dstX, dstY)
        } else {
            // Perspective divide by w; if w sums to zero, the result holds infinities or NaN.
            val w = 1.0F / (this[0, 3] * x + this[1, 3] * y + this[3, 3])
            FloatOffset(dstX * w, dstY * w)
        }
    }
}

fun FloatOffset.transformedBy(matrix: Matrix4fc): FloatOffset {
    return matrix.transform(this)
}

/**
 * Uses the same transform as matrix * offset, so operand order does not change the result.
 */
operator fun FloatOffset.times(matrix: Matrix4fc): FloatOffset {
    return transformedBy(matrix)
}
