package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import net.wellarel.fork.ui.animation.animate
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatAnimationSpec
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.dot
import net.wellarel.fork.ui.ui.unit.isNonZero
import net.wellarel.fork.ui.ui.unit.isSpecified
import net.wellarel.fork.ui.ui.unit.isZero
import net.wellarel.fork.ui.ui.unit.normalize
import net.wellarel.fork.ui.util.MutationPriority

@Stable
public class AxisAnchoredDragState<T>(
    initialValue: T
) : DragState {
    /**
     * The latest stable and idle value of this state.
     */
    public val value: T get() = _value
    /**
     * value changes only when a settle, snap or anchor update finishes, not on every drag frame.
     */
    private var _value by mutableStateOf(initialValue)

    /**
     * The value that this state is animating to currently. It will be the same as
     * [value], when idled.
     *
     * This value is an estimated value, results may vary by the actual drag speed,
     * actual offset, and custom settings.
     */
    public val targetValue: T
        get() {
            val anchors = anchors
            // While an animation runs, its target is reported. Otherwise the target is estimated
            // from the current offset and the anchor of value.
            val targetOffset = animationTargetOffset
                ?: estimateTargetOffset(offset, anchors.getOffsetOrNull(value) ?: offset, anchors.keys, ::calculateOffsetBasedThreshold)
            // Falls back to value when the estimate is not an anchor offset.
            return anchors[targetOffset] ?: value
        }

    /**
     * The current offset of this state.
     */
    public val offset: Float get() = _offset
    private var _offset by mutableStateOf(0F)

    /**
     * The current rounded offset of this state.
     *
     * Note this is a derived state, whose value will be automatically updated when underlying
     * value changes.
     */
    public val roundedOffset: Int by derivedStateOf { offset.roundToInt() }

    /**
     * The range between the smallest and the largest anchor offsets.
     */
    public val offsetRange: ClosedFloatingPointRange<Float> get() = externalRange
    private var externalRange by mutableStateOf(EmptyFloatRange)

    /**
     * The fraction of [offset] within [offsetRange], to be used with sliders, progress
     * bars and various other indicators.
     *
     * The fraction will be 0.0 if the lower bound of [offsetRange] is not less than
     * the upper bound.
     */
    public val fraction: Float by derivedStateOf {
        val currentOffset = offset
        val range = offsetRange
        val lowerBound = range.start
        val upperBound = range.endInclusive
        // With range 0..200 and offset 50, the fraction is 0.25. A single anchor gives an empty
        // range, so the fraction is 0.
        if (lowerBound < upperBound) {
            (currentOffset - lowerBound) / (upperBound - lowerBound)
        } else {
            0F
        }
    }

    /**
     * Calculates the current segment of this state.
     */
    public val segment: Segment get() = calculateSegment(this)

    /**
     * The current anchors, mapping offsets to values.
     */
    public val anchors: Map<Float, T> get() = _anchors
    private var _anchors by mutableStateOf<Map<Float, T>>(emptyMap())

    /**
     * The animation spec used when none is specified.
     */
    private var defaultAnimationSpec: FiniteAnimationSpec<Float> = defaultFloatAnimationSpec

    private var onCandidate: (T) -> Boolean = DefaultCandidatePredicate

    private var axisDirection: FloatOffset = FloatOffset.Right

    private var thresholds: (T, T) -> AxisAnchorThreshold by mutableStateOf(DefaultThresholds)

    /**
     * Performs the actual drags along [axisDirection], coercing [offset] into [internalRange].
     */
    private val delegate: DragState = DragState { movement ->
        if (movement.isZero()) {
            return@DragState FloatOffset.Zero
        }
        val currentOffset = offset
        // axisDirection is normalized, so the dot product is the signed distance along the axis.
        // With axis Right, a movement of (3, 4) gives 3.
        val deltaOffset = axisDirection dot movement
        val newOffset = currentOffset + deltaOffset
        // internalRange is infinite while an anchor update animates, so that animation is never
        // clipped. Otherwise it spans the smallest to the largest anchor, and drags stop at the
        // end anchors.
        val coercedNewOffset = newOffset.coerceIn(internalRange)
        val consumedOffset = coercedNewOffset - currentOffset
        // Movement perpendicular to the axis consumes nothing
        val consumedMovement = if (deltaOffset != 0F) movement * (consumedOffset / deltaOffset) else FloatOffset.Zero
        _offset = coercedNewOffset
        consumedMovement
    }

    /**
     * The fling velocity is projected onto the axis, and settling runs in a new coroutine so the
     * stop handler returns at once.
     */
    internal val onStop: CoroutineScope.(FloatOffset) -> Unit = { velocity ->
        launch {
            settle(axisDirection dot velocity)
        }
    }

    /**
     * Set up or update internal state with the new [map]. [map] must have at least
     * one anchor and must be valid.
     */
    public suspend fun updateAnchors(map: Map<Float, T>) {
        val oldMap = anchors
        // Identical anchors return early, so recomposing with an equal map never restarts an
        // animation.
        if (oldMap == map) return

        checkAnchors(map)

        doUpdateAnchors(oldMap, map)
    }

    private suspend fun doUpdateAnchors(
        oldMap: Map<Float, T>,
        map: Map<Float, T>
    ) {
        val lowerBound = map.keys.min()
        val upperBound = map.keys.max()

        // During a user drag only the bounds and anchors are swapped. The drag keeps control of
        // the offset, and the new range takes effect on its next dragBy.
        if (isDragging) {
            internalRange = lowerBound..upperBound
            externalRange = lowerBound..upperBound
            _anchors = map
            return
        }

        // The current offset may lie outside the new bounds, so the range is lifted until the move
        // to the new target ends.
        internalRange = InfiniteFloatRange
        externalRange = lowerBound..upperBound
        _anchors = map

        // The old target value keeps its anchor if it still exists. Otherwise the new anchor
        // nearest to the old target offset is used. On the first update, the anchor of the initial
        // value is used, falling back to the lowest offset.
        val targetOffset = if (oldMap.isNotEmpty()) {
            val oldTargetOffset = animationTargetOffset ?: offset
            val oldValue = oldMap[oldTargetOffset]
            map.getOffsetOrNull(oldValue)
                ?: map.keys.minBy { abs(it - oldTargetOffset) }
        } else {
            map.getOffsetOrNull(value) ?: lowerBound
        }

        // Even if the animation is cancelled, the finally block restores the range and places
        // offset and value exactly on the target anchor. targetOffset is always a key of map here.
        try {
            animateToOffset(targetOffset)
        } finally {
            internalRange = lowerBound..upperBound
            _offset = targetOffset
            _value = map.getValue(targetOffset)
        }
    }

    /**
     * Update [value] predicate for candidate offset.
     */
    public fun updateCandidatePredicate(onCandidate: (T) -> Boolean) {
        this.onCandidate = onCandidate
    }

    public fun updateAxisDirection(axisDirection: FloatOffset) {
        // A zero or unspecified direction has no normalized form, so it is rejected.
        require(axisDirection.isSpecified() && axisDirection.isNonZero())
        // Normalizing keeps one unit of offset equal to one unit of movement, both in dot and in
        // axisDirection * delta.
        this.axisDirection = axisDirection.normalize()
    }

    /**
     * Update thresholds of this state.
     */
    public fun updateThresholds(thresholds: (T, T) -> AxisAnchorThreshold) {
        this.thresholds = thresholds
    }

    /**
     * Update [defaultAnimationSpec] setting of this state.
     */
    public fun updateDefaultAnimationSpec(defaultAnimationSpec: FiniteAnimationSpec<Float>) {
        this.defaultAnimationSpec = defaultAnimationSpec
    }

    /**
     * Animates the current offset to the offset of the anchor associated with
     * [targetValue]. Does nothing when [anchors] is empty.
     *
     * The animation is performed within a [drag] block, so other drags with the same
     * or higher priority will cancel this animation.
     *
     * **Note: This function does not check the support of [targetValue].**
     *
     * @see anchors
     * @see targetValue
     */
    public suspend fun animateTo(
        targetValue: T,
        animationSpec: FiniteAnimationSpec<Float> = defaultAnimationSpec,
        priority: MutationPriority = MutationPriority.Default
    ) {
        if (anchors.isNotEmpty()) {
            animateToIgnoringPredicate(targetValue, animationSpec = animationSpec, priority = priority)
        }
    }

    /**
     * Moves the current offset to the offset of the anchor associated with [targetValue]
     * at once. Does nothing when [anchors] is empty.
     *
     * The change is performed within a [drag] block, so other drags with the same or
     * higher priority will cancel this change.
     *
     * **Note: This function does not check the support of [targetValue].**
     *
     * @see anchors
     */
    public suspend fun snapTo(
        targetValue: T,
        priority: MutationPriority = MutationPriority.Default
    ) {
        if (anchors.isNotEmpty()) {
            snapToIgnoringPredicate(targetValue, priority)
        }
    }

    /**
     * Do a settling action that animates the current offset to a choice from [anchors]
     * based on [velocity] and current offset and [anchors].
     *
     * If the chosen value is rejected by the candidate predicate, the offset animates back
     * to the anchor of [value].
     * @see updateCandidatePredicate
     * @see animateTo
     */
    public suspend fun settle(
        velocity: Float,
        animationSpec: FiniteAnimationSpec<Float> = defaultAnimationSpec,
        priority: MutationPriority = MutationPriority.Default
    ) {
        val anchors = anchors

        val currentOffset = anchors.getOffset(value)
        val targetOffset = estimateTargetOffset(offset, currentOffset, anchors.keys, ::calculateOffsetBasedThreshold)

        val targetValue = anchors[targetOffset]
        // A target that is missing or rejected by onCandidate sends the offset back to the anchor
        // of the current value.
        if (targetValue != null && onCandidate(targetValue)) {
            animateToIgnoringPredicate(targetValue, velocity, animationSpec, priority)
        } else {
            animateToOffset(currentOffset, velocity, animationSpec, priority)
        }
    }

    override val isDragging: Boolean
        get() = delegate.isDragging

    override suspend fun drag(
        priority: MutationPriority,
        scope: suspend DragScope.() -> Unit
    ) {
        delegate.drag(priority, scope)
    }

    override fun dragBy(movement: FloatOffset): FloatOffset {
        return delegate.dragBy(movement)
    }

    /**
     * This is non-null only while the drag block in animateToOffset runs. It is cleared in
     * finally, even on cancellation.
     */
    private var animationTargetOffset: Float? by mutableStateOf(null)

    /**
     * The range that drags coerce [offset] into. It is infinite while animating to
     * the target anchor after the anchors are updated.
     */
    private var internalRange: ClosedFloatingPointRange<Float> = InfiniteFloatRange

    private fun checkAnchors(anchors: Map<Float, T>) {
        require(anchors.isNotEmpty()) { "Must have at least one anchor" }
        if (anchors.size == 1) {
            return
        }

        val sortedOffsets = anchors.keys.sorted()
        for (index in 1 until sortedOffsets.size) {
            val prev = sortedOffsets[index - 1]
            val cur = sortedOffsets[index]
            require(cur.isFinite()) { "Anchor offsets must be finite" }
            val spacing = cur - prev
            require(spacing >= MinimumAnchorsSpacing) {
                "Anchors must have spacing wider than $MinimumAnchorsSpacing unit between each other"
            }
        }

        // Values must be distinct, so each value maps back to one offset and value-to-offset
        // lookups are unambiguous.
        require(anchors.values.distinct().size == sortedOffsets.size) { "Anchor values must be exactly different" }
    }

    private suspend fun animateToOffset(
        targetOffset: Float,
        initialVelocity: Float = 0F,
        animationSpec: FiniteAnimationSpec<Float> = defaultAnimationSpec,
        priority: MutationPriority = MutationPriority.Default
    ) {
        drag(priority) {
            animationTargetOffset = targetOffset
            try {
                var previousOffset = offset
                animate(previousOffset, targetOffset, initialVelocity, animationSpec) { currentOffset, _ ->
                    val consumedMovement = dragBy(axisDirection * (currentOffset - previousOffset))
                    val consumedOffset = axisDirection dot consumedMovement
                    previousOffset += consumedOffset
                }
            } finally {
                animationTargetOffset = null
            }
        }
    }

    /**
     * Animates to the anchor of [targetValue] without checking the predicate.
     */
    private suspend fun animateToIgnoringPredicate(
        targetValue: T,
        velocity: Float = 0F,
        animationSpec: FiniteAnimationSpec<Float> = defaultAnimationSpec,
        priority: MutationPriority = MutationPriority.Default
    ) {
        val anchors = anchors
        try {
            val targetOffset = anchors.getOffset(targetValue)
            animateToOffset(targetOffset, velocity, animationSpec, priority)
        } finally {
            // Manually set the value for an assurance even if cancelled.
            val currentOffset = offset
            // A tolerance of 0.25 is half of MinimumAnchorsSpacing. Two anchors at least 0.5 apart
            // cannot both lie strictly within 0.25 of one offset, so at most one value matches.
            // The value stays unchanged if cancellation leaves the offset between anchors.
            val currentValue = anchors.filterKeys { abs(it - currentOffset) < 0.25F }
                .values
                .firstOrNull()
            if (currentValue != null) {
                _value = currentValue
            }
        }
    }

    private suspend fun snapToOffset(
        targetOffset: Float,
        priority: MutationPriority = MutationPriority.Default
    ) {
        drag(priority) {
            dragBy(axisDirection * (targetOffset - offset))
        }
    }

    /**
     * Snaps to the anchor of [targetValue] without checking the predicate.
     */
    private suspend fun snapToIgnoringPredicate(
        targetValue: T,
        priority: MutationPriority = MutationPriority.Default
    ) {
        val targetOffset = anchors.getOffset(targetValue)
        snapToOffset(targetOffset, priority)
        // The value is set directly because the snap lands exactly on the anchor.
        _value = targetValue
    }

    private fun calculateOffsetBasedThreshold(from: Float, to: Float): Float {
        val fromValue = anchors.getValue(from)
        val toValue = anchors.getValue(to)
        return thresholds(fromValue, toValue).calculate(from, to)
    }

    public inner class Segment internal constructor(
        public val start: T,
        public val end: T,
        public val fraction: Float
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Star projection is needed because Segment is an inner class of a generic type.
            if (other !is AxisAnchoredDragState<*>.Segment) return false

            if (start != other.start) return false
            if (end != other.end) return false
            if (fraction != other.fraction) return false

            return true
        }

        override fun hashCode(): Int {
            // T may be nullable, so null start or end values hash to 0.
            var result = start?.hashCode() ?: 0
            result = 31 * result + (end?.hashCode() ?: 0)
            result = 31 * result + fraction.hashCode()
            return result
        }

        override fun toString(): String {
            return "AnchoredDragState.Segment(start=$start, end=$end, fraction=$fraction)"
        }
    }

    public companion object {
        /**
         * Minimum allowed gap between each anchor.
         */
        public const val MinimumAnchorsSpacing: Float = 0.5F

        /**
         * Only value is saved. Anchors, thresholds and the axis must be supplied again after
         * restore, and the first updateAnchors places the offset on the anchor of the restored
         * value.
         */
        public fun <T : Any> Saver(): Saver<AxisAnchoredDragState<T>, T> {
            return Saver(
                save = { it.value },
                restore = { AxisAnchoredDragState(it) }
            )
        }
    }
}
