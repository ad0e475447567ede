/*
 * Defines an immutable axis-aligned rectangle stored as four edge coordinates, with free functions
 * to build, clamp, test, move, intersect and transform such rectangles. Each operation returns a
 * new Rect and never changes its input. The MutableRect and separate-edge overloads feed the same
 * edge-based logic. Width and height are derived as right minus left and bottom minus top, so an
 * inverted rect yields negative sizes, which isEmpty counts as empty.
 */
package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.ui.ui.unit.coerceIn
import net.wellarel.fork.ui.ui.unit.transform
import org.joml.Matrix4fc

@Immutable
data class Rect(
    @get:JvmName("getLeftX")
    val leftX: Float,
    @get:JvmName("getTopY")
    val topY: Float,
    @get:JvmName("getRightX")
    val rightX: Float,
    @get:JvmName("getBottomY")
    val bottomY: Float
) {

    @Stable
    val topLeft: FloatOffset
        get() = FloatOffset(leftX, topY)

    @Stable
    val bottomRight: FloatOffset
        get() = FloatOffset(rightX, bottomY)

    /**
     * Not clamped, so leftX 5 with rightX 2 gives a width of -3.
     */
    @Stable
    val width: Float
        get() = rightX - leftX

    @Stable
    val height: Float
        get() = bottomY - topY

    @Stable
    val size: FloatSize
        get() = FloatSize(width, height)

    companion object {

        @Stable
        val zero: Rect
            get() = Zero

        // Single shared instance, so every read of zero returns the same object.
        private val Zero = Rect(0.0f, 0.0f, 0.0f, 0.0f)
    }
}

/**
 * Builds the rect from an origin plus a size, e.g. topLeft (10, 20) with size (30, 5) gives edges
 * 10, 20, 40, 25.
 */
@Stable
fun Rect(
    topLeft: FloatOffset,
    size: FloatSize,
): Rect {
    return Rect(
        leftX = topLeft.x,
        topY = topLeft.y,
        rightX = topLeft.x + size.width,
        bottomY = topLeft.y + size.height,
    )
}

@Stable
fun FloatSize.toRect(): Rect {
    return Rect(
        leftX = 0F,
        topY = 0F,
        rightX = width,
        bottomY = height,
    )
}

@Stable
fun IntSize.toRect(): Rect {
    return Rect(
        leftX = 0F,
        topY = 0F,
        rightX = width.toFloat(),
        bottomY = height.toFloat(),
    )
}

fun MutableRect.toRect(): Rect {
    return Rect(
        leftX = leftX,
        topY = topY,
        rightX = rightX,
        bottomY = bottomY,
    )
}

@Stable
fun Rect.isEmpty(): Boolean {
    // Edges are not normalized first, so a zero-width line or an inverted rect counts as empty;
    // e.g. width 0 with height 10 is empty.
    return width <= 0F || height <= 0F
}

@Stable
fun Rect.isNotEmpty(): Boolean {
    return !isEmpty()
}

/**
 * Clamps each edge of other into this rect's span; e.g. this spanning 0..10 horizontally and other
 * spanning 5..20 gives 5..10. If other lies wholly outside, both of its edges collapse onto the
 * same side and the result is empty.
 */
@Stable
fun Rect.constrain(other: Rect): Rect {
    return Rect(
        leftX = other.leftX.coerceIn(leftX, rightX),
        topY = other.topY.coerceIn(topY, bottomY),
        rightX = other.rightX.coerceIn(leftX, rightX),
        bottomY = other.bottomY.coerceIn(topY, bottomY),
    )
}

fun MutableRect.constrain(other: Rect): Rect {
    return Rect(
        leftX = other.leftX.coerceIn(leftX, rightX),
        topY = other.topY.coerceIn(topY, bottomY),
        rightX = other.rightX.coerceIn(leftX, rightX),
        bottomY = other.bottomY.coerceIn(topY, bottomY),
    )
}

/**
 * The reverse direction of constrain: here this rect's own edges are clamped into the given
 * bounds.
 */
@Stable
fun Rect.constrainedBy(
    leftX: Float,
    topY: Float,
    rightX: Float,
    bottomY: Float,
): Rect {
    return Rect(
        leftX = this.leftX.coerceIn(leftX, rightX),
        topY = this.topY.coerceIn(topY, bottomY),
        rightX = this.rightX.coerceIn(leftX, rightX),
        bottomY = this.bottomY.coerceIn(topY, bottomY),
    )
}

@Stable
fun Rect.constrainedBy(other: Rect): Rect {
    return constrainedBy(
        leftX = other.leftX,
        topY = other.topY,
        rightX = other.rightX,
        bottomY = other.bottomY,
    )
}

fun Rect.constrainedBy(other: MutableRect): Rect {
    return constrainedBy(
        leftX = other.leftX,
        topY = other.topY,
        rightX = other.rightX,
        bottomY = other.bottomY,
    )
}

@Stable
fun Rect.constrain(offset: FloatOffset): FloatOffset {
    return offset.coerceIn(topLeft, bottomRight)
}

@Stable
fun Rect.constrain(offset: IntOffset): IntOffset {
    return offset.coerceIn(topLeft, bottomRight)
}

/**
 * Inclusive on all four edges, so a point exactly on rightX or bottomY is inside; overlaps, by
 * contrast, uses strict comparisons.
 */
@Stable
fun Rect.contains(offset: FloatOffset): Boolean {
    return leftX <= offset.x && offset.x <= rightX &&
            topY <= offset.y && offset.y <= bottomY
}

@Stable
fun Rect.contains(offset: IntOffset): Boolean {
    return leftX <= offset.x && offset.x <= rightX &&
            topY <= offset.y && offset.y <= bottomY
}

/**
 * Keeps the size and shifts the origin, so the right and bottom edges move by the same offset as
 * the left and top.
 */
@Stable
fun Rect.translate(offset: FloatOffset): Rect {
    return Rect(
        topLeft = topLeft + offset,
        size = size,
    )
}

@Stable
fun Rect.translate(offset: IntOffset): Rect {
    return Rect(
        topLeft = topLeft + offset,
        size = size,
    )
}

@Stable
fun Rect.overlaps(
    leftX: Float,
    topY: Float,
    rightX: Float,
    bottomY: Float,
): Boolean {
    // Strict comparisons mean rects that only touch along an edge do not overlap, e.g. 0..10 and
    // 10..20 horizontally.
    return this.leftX < rightX && this.topY < bottomY &&
            this.rightX > leftX && this.bottomY > topY
}

@Stable
fun Rect.overlaps(other: Rect): Boolean {
    return overlaps(
        leftX = other.leftX,
        topY = other.topY,
        rightX = other.rightX,
        bottomY = other.bottomY,
    )
}

fun Rect.overlaps(other: MutableRect): Boolean {
    return overlaps(
        leftX = other.leftX,
        topY = other.topY,
        rightX = other.rightX,
        bottomY = other.bottomY,
    )
}

@Stable
fun Rect.intersect(
    leftX: Float,
    topY: Float,
    rightX: Float,
    bottomY: Float,
): Rect {
    // Takes the innermost edge on each side. Disjoint inputs yield an inverted rect rather than
    // zero: 0..10 and 20..30 give left 20 and right 10, so check isEmpty on the result.
    return Rect(
        leftX = maxOf(this.leftX, leftX),
        topY = maxOf(this.topY, topY),
        rightX = minOf(this.rightX, rightX),
        bottomY = minOf(this.bottomY, bottomY),
    )
}

@Stable
fun Rect.intersect(other: Rect): Rect {
    return intersect(
        leftX = other.leftX,
        topY = other.topY,
        rightX = other.rightX,
        bottomY = other.bottomY,
    )
}

fun Rect.intersect(other: MutableRect): Rect {
    return intersect(
        leftX = other.leftX,
        topY = other.topY,
        rightX = other.rightX,
        bottomY = other.bottomY,
    )
}

/**
 * Maps all four corners, because a rotation or skew can move any corner to an extreme. The result
 * is the axis-aligned box enclosing them, which can be larger than the transformed shape itself.
 */
fun Matrix4fc.transform(rect: Rect): Rect {
    // Destructuring follows the data class parameter order: leftX, topY, rightX, bottomY.
    val (leftX, topY, rightX, bottomY) = rect
    val p0 = transform(FloatOffset(leftX, topY))
    val p1 = transform(FloatOffset(leftX, bottomY))
    val p2 = transform(FloatOffset(rightX, bottomY))
    val p3 = transform(FloatOffset(rightX, topY))
    return Rect(
        leftX = minOf(minOf(p0.x, p1.x), minOf(p2.x, p3.x)),
        topY = minOf(minOf(p0.y, p1.y), minOf(p2.y, p3.y)),
        rightX = maxOf(maxOf(p0.x, p1.x), maxOf(p2.x, p3.x)),
        bottomY = maxOf(maxOf(p0.y, p1.y), maxOf(p2.y, p3.y)),
    )
}

/**
 * Receiver-first form of Matrix4fc.transform, for chaining calls on a Rect.
 */
fun Rect.transformedBy(matrix: Matrix4fc): Rect {
    return matrix.transform(this)
}
