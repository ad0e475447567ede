/*
 * Animates content size through an enter/exit transition and picks the alignment that content
 * holds while it grows or shrinks. Inside a composed modifier it creates a deferred IntSize
 * animation on the transition and chooses an alignment from the segment now running. It then
 * remembers an ExpandShrinkEffectModifier and appends it to the chain. merge combines two effects,
 * where each side of the newer effect wins unless it is null.
 */
package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.remember

import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.createDeferredAnimation
import net.wellarel.fork.ui.animation.vector.vectorConvertor
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.composed
import net.wellarel.fork.ui.ui.unit.IntSize

data class ExpandShrinkEffect(
    val enter: ExpandShrinkEffectData?,
    val exit: ExpandShrinkEffectData?
) : EnterExitEffect.Element<ExpandShrinkEffect> {
    override val type: EnterExitEffect.Type<ExpandShrinkEffect>
        get() = Companion

    override fun Modifier.transition(transition: Transition<EnterExitState>): Modifier {
        return composed {
            // The size animation runs on the transition through IntSize's two-dimensional vector
            // form.
            val sizeAnimation = transition.createDeferredAnimation(
                IntSize.vectorConvertor
            )

            // While entering or exiting, content is aligned by the alignment of the running effect
            val currentAlignment = if (transition.state == transition.targetState) {
                // Once state equals targetState the transition has settled, so no running side's
                // alignment applies.
                Alignment.TopLeft
            } else {
                with(transition.segment) {
                    when {
                        // Each branch checks which segment is running; returning from PostExit to
                        // Visible counts as entering.
                        EnterExitState.PreEnter to EnterExitState.Visible ||
                            EnterExitState.PostExit to EnterExitState.Visible -> {
                            // A side without data falls back to TopLeft.
                            enter?.alignmentOnAbsent ?: Alignment.TopLeft
                        }
                        EnterExitState.Visible to EnterExitState.PostExit -> {
                            exit?.alignmentOnAbsent ?: Alignment.TopLeft
                        }
                        else -> Alignment.TopLeft
                    }
                }
            }

            // A new element is built only when the animation or the alignment changes.
            val element = remember(sizeAnimation, currentAlignment) {
                ExpandShrinkEffectModifier(sizeAnimation, enter, exit, currentAlignment)
            }

            then(element)
        }
    }

    /**
     * For example, (enter=A, exit=B) merged with (enter=null, exit=C) gives (enter=A, exit=C).
     */
    override fun merge(new: ExpandShrinkEffect): ExpandShrinkEffect {
        return copy(
            enter = new.enter ?: enter,
            exit = new.exit ?: exit
        )
    }

    /**
     * The companion serves as the shared type key for every ExpandShrinkEffect element.
     */
    companion object : EnterExitEffect.Type<ExpandShrinkEffect>
}
