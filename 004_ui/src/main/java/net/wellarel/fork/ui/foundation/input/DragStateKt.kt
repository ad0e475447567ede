package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.animation.animate
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatOffsetAnimationSpec
import net.wellarel.fork.ui.animation.vector.vectorConvertor
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.util.MutationPriority

/**
 * Creates a [DragState] whose drags are applied by [onDrag], which returns the movement it used.
 */
fun DragState(onDrag: (FloatOffset) -> FloatOffset): DragState {
    return DefaultDragState(onDrag)
}

/**
 * Drags by [movement] over the course of [animationSpec], and returns the movement actually
 * applied, which can be less than [movement].
 */
suspend fun DragState.animateDragBy(
    movement: FloatOffset,
    animationSpec: FiniteAnimationSpec<FloatOffset> = defaultFloatOffsetAnimationSpec,
    priority: MutationPriority = MutationPriority.Default,
): FloatOffset {
    var previousValue = FloatOffset.Zero
    drag(priority) {
        // Each frame drags by the gap between the animated value and what was applied so far, so
        // movement refused in one frame is asked for again in the next.
        animate(FloatOffset.vectorConvertor, FloatOffset.Zero, movement, animationSpec = animationSpec) { value, _ ->
            previousValue += dragBy(value - previousValue)
        }
    }
    return previousValue
}
