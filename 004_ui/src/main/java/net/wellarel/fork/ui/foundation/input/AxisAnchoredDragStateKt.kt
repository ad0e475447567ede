package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Contains no offset; it stands for the anchors' range before the first anchors arrive.
 */
internal val EmptyFloatRange: ClosedFloatingPointRange<Float> = Float.POSITIVE_INFINITY..Float.NEGATIVE_INFINITY

internal val InfiniteFloatRange: ClosedFloatingPointRange<Float> = Float.NEGATIVE_INFINITY..Float.POSITIVE_INFINITY

/**
 * Accepts every candidate value.
 */
internal val DefaultCandidatePredicate: (Any?) -> Boolean = { true }

/**
 * Settling moves on to the next anchor once the drag passes half the way to it.
 */
internal val DefaultThresholds: (Any?, Any?) -> AxisAnchorThreshold = { _, _ -> AxisAnchorThreshold.relative(0.5F) }

/**
 * Creates an [AxisAnchoredDragState] that survives recomposition and saved-state restore. Only the
 * value is restored; the caller supplies anchors, thresholds and the axis again. A null value is
 * not saved, so the state then starts again from [initialValue].
 */
@Composable
public fun <T> rememberAxisAnchoredDragState(initialValue: T): AxisAnchoredDragState<T> {
    @Suppress("UNCHECKED_CAST")
    val saver = AxisAnchoredDragState.Saver<Any>() as Saver<AxisAnchoredDragState<T>, Any>
    return rememberSaveable(saver = saver) {
        AxisAnchoredDragState(initialValue)
    }
}

internal fun <T> Map<Float, T>.getOffsetOrNull(value: T?): Float? {
    for ((offset, anchorValue) in this) {
        if (anchorValue == value) return offset
    }
    return null
}

internal fun <T> Map<Float, T>.getOffset(value: T): Float {
    return getOffsetOrNull(value) ?: throw IllegalArgumentException("No anchor holds the value $value")
}

/**
 * Picks the anchor offset that a settle from [offset] goes to. [currentOffset] is the anchor of the
 * current value: the drag direction is taken from it, and between the two anchors around [offset]
 * the one the drag comes from is left only past [threshold] towards the other.
 *
 * With anchors 0 and 100 and a half-way threshold, dragging up from 0 to 60 goes to 100, while
 * dragging down from 100 to 60 goes back to 100.
 */
internal fun estimateTargetOffset(
    offset: Float,
    currentOffset: Float,
    offsets: Set<Float>,
    threshold: (from: Float, to: Float) -> Float,
): Float {
    if (offsets.isEmpty()) return currentOffset
    var lower: Float? = null
    var upper: Float? = null
    for (anchorOffset in offsets) {
        if (anchorOffset <= offset && (lower == null || anchorOffset > lower)) lower = anchorOffset
        if (anchorOffset >= offset && (upper == null || anchorOffset < upper)) upper = anchorOffset
    }
    // Beyond the outermost anchor only one side exists.
    if (lower == null) return upper!!
    if (upper == null || lower == upper) return lower
    return if (offset >= currentOffset) {
        if (offset >= threshold(lower, upper)) upper else lower
    } else {
        if (offset <= threshold(upper, lower)) lower else upper
    }
}

/**
 * Finds the anchors just below and above the offset of [state], and how far the offset lies
 * between them. Without anchors the segment stays on the value.
 */
internal fun <T> calculateSegment(state: AxisAnchoredDragState<T>): AxisAnchoredDragState<T>.Segment {
    val anchors = state.anchors
    val offset = state.offset
    var lower: Float? = null
    var upper: Float? = null
    for (anchorOffset in anchors.keys) {
        if (anchorOffset <= offset && (lower == null || anchorOffset > lower)) lower = anchorOffset
        if (anchorOffset >= offset && (upper == null || anchorOffset < upper)) upper = anchorOffset
    }
    val start = lower ?: upper
    val end = upper ?: lower
    if (start == null || end == null) {
        return state.Segment(state.value, state.value, 0F)
    }
    val fraction = if (start < end) (offset - start) / (end - start) else 0F
    return state.Segment(anchors.getValue(start), anchors.getValue(end), fraction)
}
