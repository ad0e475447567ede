/*
 * Animates a layout's size across enter and exit transitions. Each measure pass measures the child
 * at full size and asks the deferred transition animation for the current size. That size's
 * targets come from the enter or exit data's absent-size function. The node then reports the
 * animated size and places the child at an alignment offset.
 */
package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.State
import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector2D
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.unit.IntSize

internal class ExpandShrinkEffectModifierNode(
    var sizeAnimation: Transition<EnterExitState>.DeferredAnimation<IntSize, AnimationVector2D>,
    var enter: ExpandShrinkEffectData?,
    var exit: ExpandShrinkEffectData?,
    var currentAlignment: Alignment,
) : ModifierNode(),
    LayoutModifierNode {
    // Entering uses the enter spec, exiting uses the exit spec, anything else snaps.
    private val transitionSpec: Transition<EnterExitState>.Segment.() -> FiniteAnimationSpec<IntSize> =
        {
            if ((EnterExitState.PreEnter to EnterExitState.Visible) ||
                (EnterExitState.PostExit to EnterExitState.Visible)
            ) {
                // Without enter data, or with no spec in it, the size jumps straight to its
                // target.
                enter?.animationSpec ?: SnapIntSizeAnimationSpec
            } else if (EnterExitState.Visible to EnterExitState.PostExit) {
                exit?.animationSpec ?: SnapIntSizeAnimationSpec
            } else {
                SnapIntSizeAnimationSpec
            }
        }

    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable: Placeable = measurable.measure(constraints)
        val fullSize = IntSize(placeable.width, placeable.height)

        // The lambda maps each state to a target size; it is rebuilt on every measure, so targets
        // track the child's latest full size.
        val sizeState: State<IntSize> = sizeAnimation.animate(transitionSpec) { state ->
            when (state) {
                // With a sizeOnAbsent function such as one returning a zero height, entry starts
                // from that reduced size and grows to full.
                EnterExitState.PreEnter -> enter?.sizeOnAbsent?.invoke(fullSize) ?: fullSize
                EnterExitState.Visible -> fullSize
                EnterExitState.PostExit -> exit?.sizeOnAbsent?.invoke(fullSize) ?: fullSize
            }
        }
        val size: IntSize = sizeState.value

        // The child keeps its full measured size, and the alignment offsets it against the smaller
        // animated bounds.
        val position = currentAlignment.align(fullSize, size)

        // The reported size can be smaller than the placeable's.
        return MeasureResult(size.width, size.height) {
            placeable.place(position)
        }
    }
}
