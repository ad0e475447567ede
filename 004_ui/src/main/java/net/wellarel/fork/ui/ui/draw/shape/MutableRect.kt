/*
 * Holds an editable axis-aligned rectangle as four float edges and adds helpers to clamp,
 * intersect, translate and transform it in place, plus read-only checks for containment, overlap
 * and emptiness. The mutating helpers change either the receiver or the passed rect rather than
 * returning a new one, so every holder of the same instance sees the change. Nothing keeps the
 * edges in order, so clamping or intersecting can leave a rect empty or inverted.
 */
package net.wellarel.fork.ui.ui.draw.shape

import kotlin.math.max
import kotlin.math.min
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.ui.ui.unit.coerceIn
import net.wellarel.fork.ui.ui.unit.transform
import org.joml.Matrix4fc

data class MutableRect(
    var leftX: Float = 0F,
    var topY: Float = 0F,
    var rightX: Float = 0F,
    var bottomY: Float = 0F,
) {
    val topLeft: FloatOffset
        get() = FloatOffset(leftX, topY)

    val bottomRight: FloatOffset
        get() = FloatOffset(rightX, bottomY)

    /**
     * Negative when rightX is left of leftX; isEmpty treats that as empty.
     */
    val width: Float
        get() = rightX - leftX

    val height: Float
        get() = bottomY - topY

    val size: FloatSize
        get() = FloatSize(width, height)

    /**
     * Edges left out keep their current value, so set(leftX = 5F) moves only the left edge.
     */
    fun set(
        leftX: Float = this.leftX,
        topY: Float = this.topY,
        rightX: Float = this.rightX,
        bottomY: Float = this.bottomY,
    ) {
        this.leftX = leftX
        this.topY = topY
        this.rightX = rightX
        this.bottomY = bottomY
    }
}

/**
 * A top-left of (10, 20) with size 30x40 gives edges 10, 20, 40, 60.
 */
fun MutableRect(topLeft: FloatOffset, size: FloatSize): MutableRect {
    val (leftX, topY) = topLeft
    return MutableRect(leftX, topY, leftX + size.width, topY + size.height)
}

fun FloatSize.toMutableRect(): MutableRect {
    return MutableRect(0.0f, 0.0f, width, height)
}

fun IntSize.toMutableRect(): MutableRect {
    return MutableRect(0.0f, 0.0f, width.toFloat(), height.toFloat())
}

fun Rect.toMutableRect(): MutableRect {
    return MutableRect(leftX, topY, rightX, bottomY)
}

fun MutableRect.isEmpty(): Boolean {
    // Zero or negative extents both count as empty, which covers the inverted rects that
    // intersectBy can produce.
    return width <= 0.0f || height <= 0.0f
}

fun MutableRect.isNotEmpty(): Boolean {
    return !isEmpty()
}

// Clamps every edge of the other rect into this rect.
fun Rect.constrain(other: MutableRect) {
    // Each edge is clamped on its own, so a rect lying wholly outside collapses onto the nearest
    // edge: clamping 20..30 into 0..10 gives 10..10, which has width 0.
    other.set(
        leftX = other.leftX.coerceIn(leftX, rightX),
        topY = other.topY.coerceIn(topY, bottomY),
        rightX = other.rightX.coerceIn(leftX, rightX),
        bottomY = other.bottomY.coerceIn(topY, bottomY)
    )
}

// Clamps every edge of the other rect into this rect.
fun MutableRect.constrain(other: MutableRect) {
    other.set(
        leftX = other.leftX.coerceIn(leftX, rightX),
        topY = other.topY.coerceIn(topY, bottomY),
        rightX = other.rightX.coerceIn(leftX, rightX),
        bottomY = other.bottomY.coerceIn(topY, bottomY)
    )
}

// Clamps every edge of this rect into the given bounds.
fun MutableRect.constrainBy(leftX: Float, topY: Float, rightX: Float, bottomY: Float) {
    set(
        leftX = this.leftX.coerceIn(leftX, rightX),
        topY = this.topY.coerceIn(topY, bottomY),
        rightX = this.rightX.coerceIn(leftX, rightX),
        bottomY = this.bottomY.coerceIn(topY, bottomY)
    )
}

fun MutableRect.constrainBy(other: Rect) {
    constrainBy(other.leftX, other.topY, other.rightX, other.bottomY)
}

fun MutableRect.constrainBy(other: MutableRect) {
    constrainBy(other.leftX, other.topY, other.rightX, other.bottomY)
}

fun MutableRect.constrain(offset: FloatOffset): FloatOffset {
    return offset.coerceIn(topLeft, bottomRight)
}

fun MutableRect.constrain(offset: IntOffset): IntOffset {
    return offset.coerceIn(topLeft, bottomRight)
}

/**
 * Both ends are inclusive, so a point lying exactly on rightX or bottomY counts as inside.
 */
fun MutableRect.contains(offset: FloatOffset): Boolean {
    val (x, y) = offset
    return x in leftX..rightX && y in topY..bottomY
}

fun MutableRect.contains(offset: IntOffset): Boolean {
    val (x, y) = offset
    // The int coordinates are converted to float before the same inclusive check.
    return x.toFloat() in leftX..rightX && y.toFloat() in topY..bottomY
}

fun MutableRect.translate(offset: FloatOffset) {
    val (x, y) = offset
    leftX += x
    topY += y
    rightX += x
    bottomY += y
}

fun MutableRect.translate(offset: IntOffset) {
    val (x, y) = offset
    leftX += x
    topY += y
    rightX += x
    bottomY += y
}

fun MutableRect.overlaps(leftX: Float, topY: Float, rightX: Float, bottomY: Float): Boolean {
    // The comparisons are strict, so rects that only share an edge, such as 0..10 and 10..20, do
    // not overlap.
    return this.leftX < rightX && this.topY < bottomY && this.rightX > leftX && this.bottomY > topY
}

fun MutableRect.overlaps(other: Rect): Boolean {
    return overlaps(other.leftX, other.topY, other.rightX, other.bottomY)
}

fun MutableRect.overlaps(other: MutableRect): Boolean {
    return overlaps(other.leftX, other.topY, other.rightX, other.bottomY)
}

/**
 * Keeps the larger left and top and the smaller right and bottom. Disjoint inputs give a negative
 * extent: 0..10 intersected with 20..30 yields left 20 and right 10.
 */
fun MutableRect.intersectBy(leftX: Float, topY: Float, rightX: Float, bottomY: Float) {
    set(
        leftX = max(this.leftX, leftX),
        topY = max(this.topY, topY),
        rightX = min(this.rightX, rightX),
        bottomY = min(this.bottomY, bottomY)
    )
}

fun MutableRect.intersectBy(other: Rect) {
    intersectBy(other.leftX, other.topY, other.rightX, other.bottomY)
}

fun MutableRect.intersectBy(other: MutableRect) {
    intersectBy(other.leftX, other.topY, other.rightX, other.bottomY)
}

fun Matrix4fc.transform(rect: MutableRect) {
    // The edges are copied out first because rect.set below overwrites them in place.
    val (leftX, topY, rightX, bottomY) = rect
    // can optimize
    val topLeft = transform(FloatOffset(leftX, topY))
    // All four corners are mapped because under rotation or skew any of them can become the
    // extreme on either axis.
    val bottomLeft = transform(FloatOffset(leftX, bottomY))
    val bottomRight = transform(FloatOffset(rightX, bottomY))
    val topRight = transform(FloatOffset(rightX, topY))
    // Takes the per-axis min and max of the mapped corners, giving the axis-aligned bounding box
    // of the transformed rect; under rotation this box can be larger than the rotated shape.
    rect.set(
        leftX = min(min(topLeft.x, bottomLeft.x), min(bottomRight.x, topRight.x)),
        topY = min(min(topLeft.y, bottomLeft.y), min(bottomRight.y, topRight.y)),
        rightX = max(max(topLeft.x, bottomLeft.x), max(bottomRight.x, topRight.x)),
        bottomY = max(max(topLeft.y, bottomLeft.y), max(bottomRight.y, topRight.y))
    )
}

/**
 * Same as matrix.transform(this), but written with the rect as receiver.
 */
fun MutableRect.transformBy(matrix: Matrix4fc) {
    matrix.transform(this)
}
