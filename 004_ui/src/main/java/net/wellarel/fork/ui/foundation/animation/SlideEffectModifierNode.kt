package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.State
import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector2D
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * Keeps the content's measured size and shifts where it is placed by the animated offset.
 *
 * @see SlideEffect
 */
internal class SlideEffectModifierNode(
    var offsetAnimation: Transition<EnterExitState>.DeferredAnimation<IntOffset, AnimationVector2D>,
    var enter: SlideEffectData?,
    var exit: SlideEffectData?
) : ModifierNode(), LayoutModifierNode {
    // Entering uses the enter spec, exiting uses the exit spec, anything else snaps.
    private val transitionSpec: Transition<EnterExitState>.Segment.() -> FiniteAnimationSpec<IntOffset> =
        {
            if ((EnterExitState.PreEnter to EnterExitState.Visible) ||
                (EnterExitState.PostExit to EnterExitState.Visible)
            ) {
                enter?.animationSpec ?: SnapIntOffsetAnimationSpec
            } else if (EnterExitState.Visible to EnterExitState.PostExit) {
                exit?.animationSpec ?: SnapIntOffsetAnimationSpec
            } else {
                SnapIntOffsetAnimationSpec
            }
        }

    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable: Placeable = measurable.measure(constraints)
        val size = IntSize(placeable.width, placeable.height)

        // The offsets on absence depend on the size of this pass, so the targets follow the
        // content's size.
        val offsetState: State<IntOffset> = offsetAnimation.animate(transitionSpec) { state ->
            when (state) {
                EnterExitState.PreEnter -> enter?.offsetOnAbsent?.invoke(size) ?: IntOffset.Zero
                EnterExitState.Visible -> IntOffset.Zero
                EnterExitState.PostExit -> exit?.offsetOnAbsent?.invoke(size) ?: IntOffset.Zero
            }
        }

        // The offset is read while placing, so a new frame of the slide only places again.
        return MeasureResult(placeable.width, placeable.height) {
            placeable.place(offsetState.value)
        }
    }
}
