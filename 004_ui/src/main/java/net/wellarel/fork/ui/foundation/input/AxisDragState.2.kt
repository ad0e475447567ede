package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

import net.wellarel.fork.ui.animation.animate
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatAnimationSpec
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.dot
import net.wellarel.fork.ui.util.MutationPriority

@Composable
fun rememberAxisDragState(initialOffset: Float = 0f): AxisDragState {
    return rememberSaveable(saver = AxisDragState.Saver) {
        AxisDragState(initialOffset)
    }
}

/**
 * True only when the resulting offset stays within 0..maxOffset, both ends included.
 */
fun AxisDragState.canDrag(deltaOffset: Float): Boolean {
    return offset + deltaOffset in 0f..maxOffset
}

/**
 * Only the part of movement along axisDirection counts.
 */
fun AxisDragState.canDrag(movement: FloatOffset): Boolean {
    return canDrag(axisDirection dot movement)
}

suspend fun AxisDragState.animateTo(
    targetOffset: Float,
    animationSpec: FiniteAnimationSpec<Float> = defaultFloatAnimationSpec,
    priority: MutationPriority = MutationPriority.default,
): Float {
    // The animated value is the total axis movement so far. Each frame drags only what dragBy has
    // not yet reported, so any shortfall carries into the next frame. Returns the total reported
    // movement.
    var previousAxisMovement = 0f
    drag(priority) {
        val delta = convertTargetOffsetToAxisMovement(targetOffset)
        animate(0f, delta, animationSpec = animationSpec) { value, _ ->
            val axisDirection = axisDirection
            val absolute = axisDirection * (value - previousAxisMovement)
            previousAxisMovement += axisDirection dot dragBy(absolute)
        }
    }
    return previousAxisMovement
}

suspend fun AxisDragState.snapTo(
    targetOffset: Float,
    priority: MutationPriority = MutationPriority.default,
): Float {
    var deltaMovement = 0f
    drag(priority) {
        val axisDirection = axisDirection
        deltaMovement = axisDirection dot dragBy(axisDirection * convertTargetOffsetToAxisMovement(targetOffset))
    }
    return deltaMovement
}

/**
 * The target is clamped first. With offset 30, maxOffset 100 and target 150, this gives 70.
 */
private fun AxisDragState.convertTargetOffsetToAxisMovement(targetOffset: Float): Float {
    return targetOffset.coerceIn(0f, maxOffset) - offset
}
