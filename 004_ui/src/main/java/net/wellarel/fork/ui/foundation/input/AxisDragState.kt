/*
 * Tracks one scalar offset along a chosen unit direction, held within 0 to maxOffset, and exposes
 * it as a DragState whose dragBy projects two-dimensional movement onto that axis. The delegate
 * lambda updates the snapshot-backed offset and returns only the share of movement it applied, so
 * the caller can pass the rest on. animateTo and snapTo run inside drag, turn a target offset into
 * axis movement and feed it through dragBy. The saver keeps only the offset, so a restored state
 * starts with maxOffset 0 and the default right-pointing axis until they are set again.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.State
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue
import kotlin.math.roundToInt
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.dot
import net.wellarel.fork.ui.ui.unit.isNonZero
import net.wellarel.fork.ui.ui.unit.isSpecified
import net.wellarel.fork.ui.ui.unit.isZero
import net.wellarel.fork.ui.ui.unit.normalize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import net.wellarel.fork.ui.animation.animate
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatAnimationSpec
import net.wellarel.fork.ui.util.MutationPriority

@Stable
class AxisDragState(
    initialOffset: Float = 0.0f,
) : DragState {
    /**
     * Zero or perpendicular movement returns early, which also keeps the scaling division below
     * from dividing by zero. Example: axis right, offset 8, max 10, movement (5, 3) gives delta 5,
     * clamped offset 10, consumed 2, returned movement (2, 1.2).
     */
    private val delegate: DragState = DragState { movement ->
        if (movement.isZero()) return@DragState FloatOffset.Zero

        val currentOffset = _offset
        val deltaOffset = axisDirection.dot(movement)
        if (deltaOffset == 0.0f) return@DragState FloatOffset.Zero
        val newOffset = currentOffset + deltaOffset
        val coercedNewOffset = newOffset.coerceIn(0.0f, _maxOffset)
        val consumedOffset = coercedNewOffset - currentOffset
        // Scale the movement by the fraction actually applied along the axis
        val consumedMovement = movement * (consumedOffset / deltaOffset)

        _offset = coercedNewOffset

        consumedMovement
    }

    private var _offset: Float by mutableStateOf(initialOffset)

    /**
     * Readers of roundedOffset are only invalidated when the rounded integer changes, not on every
     * fractional step.
     */
    private val roundedOffsetState: State<Int> = derivedStateOf { _offset.roundToInt() }

    private var _maxOffset: Float by mutableStateOf(0.0f)

    internal var axisDirection: FloatOffset = FloatOffset.Right

    var offset: Float
        get() = _offset
        set(value) {
            if (_offset == value) return
            // Values above maxOffset are capped here.
            _offset = value.coerceAtMost(_maxOffset)
        }

    val roundedOffset: Int
        get() = roundedOffsetState.value

    var maxOffset: Float
        get() = _maxOffset
        set(value) {
            if (_maxOffset == value) return
            _maxOffset = value
            // Shrinking the range pulls the offset down with it so it never exceeds the new
            // maximum.
            _offset = _offset.coerceAtMost(value)
        }

    fun updateAxisDirection(axisDirection: FloatOffset) {
        require(axisDirection.isSpecified() && axisDirection.isNonZero())

        // Normalizing makes the dot product equal the movement's length along the axis.
        this.axisDirection = axisDirection.normalize()
    }

    override val isDragging: Boolean
        get() = delegate.isDragging

    override suspend fun drag(
        priority: MutationPriority,
        scope: suspend DragScope.() -> Unit,
    ) = delegate.drag(priority, scope)

    override fun dragBy(movement: FloatOffset): FloatOffset = delegate.dragBy(movement)

    companion object {
        val saver: Saver<AxisDragState, Float> = Saver(
            save = { it._offset },
            restore = { AxisDragState(it) }
        )
    }
}

@Composable
fun rememberAxisDragState(initialOffset: Float = 0f): AxisDragState {
    return rememberSaveable(saver = AxisDragState.saver) {
        AxisDragState(initialOffset)
    }
}

fun AxisDragState.canDrag(deltaOffset: Float): Boolean {
    // The range is inclusive, so landing exactly on 0 or maxOffset still counts as draggable.
    return offset + deltaOffset in 0f..maxOffset
}

fun AxisDragState.canDrag(movement: FloatOffset): Boolean {
    return canDrag(axisDirection dot movement)
}

suspend fun AxisDragState.animateTo(
    targetOffset: Float,
    animationSpec: FiniteAnimationSpec<Float> = defaultFloatAnimationSpec,
    priority: MutationPriority = MutationPriority.Default,
): Float {
    // Holds the axis distance actually applied so far, which is also the returned total.
    var previousAxisMovement = 0f
    drag(priority) {
        val delta = convertTargetOffsetToAxisMovement(targetOffset)
        animate(0f, delta, animationSpec = animationSpec) { value, _ ->
            val axisDirection = axisDirection
            // Only the gap between the animated value and what was already applied is sent each
            // frame; if clamping absorbs part of it, the next frame's gap grows by that amount.
            previousAxisMovement += axisDirection dot dragBy(axisDirection * (value - previousAxisMovement))
        }
    }
    return previousAxisMovement
}

suspend fun AxisDragState.snapTo(
    targetOffset: Float,
    priority: MutationPriority = MutationPriority.Default,
): Float {
    var deltaMovement = 0f
    drag(priority) {
        val axisDirection = axisDirection
        // Applies the whole distance in one dragBy call and reports how much of it was consumed.
        deltaMovement = axisDirection dot dragBy(axisDirection * convertTargetOffsetToAxisMovement(targetOffset))
    }
    return deltaMovement
}

private fun AxisDragState.convertTargetOffsetToAxisMovement(targetOffset: Float): Float {
    // The target is clamped first; with max 10 and offset 4, a target of 15 yields movement 6.
    return targetOffset.coerceIn(0f, maxOffset) - offset
}
