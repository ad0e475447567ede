package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.remember
import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.createDeferredAnimation
import net.wellarel.fork.ui.animation.vector.vectorConvertor
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.composed
import net.wellarel.fork.ui.ui.unit.IntOffset

/**
 * An [EnterExitEffect] which slides the content in from or out to [SlideEffectData.offsetOnAbsent].
 *
 * @property enter The data when the state switches from out to in
 * @property exit The data when the state switches from in to out
 */
internal data class SlideEffect(
    val enter: SlideEffectData?,
    val exit: SlideEffectData?
) : EnterExitEffect.Element<SlideEffect> {
    /**
     * Every SlideEffect reports the same companion as its type.
     */
    override val type: EnterExitEffect.Type<SlideEffect>
        get() = Companion

    override fun Modifier.transition(transition: Transition<EnterExitState>): Modifier = composed {
        val offsetAnimation = transition.createDeferredAnimation(IntOffset.vectorConvertor)
        // Keyed only on offsetAnimation, so the same modifier instance is reused until the
        // deferred animation changes.
        val modifier = remember(offsetAnimation) {
            SlideEffectModifier(offsetAnimation, enter, exit)
        }
        then(modifier)
    }

    /**
     * Values from new win, but a null side in new keeps this one's, so merging an enter-only slide
     * with an exit-only slide keeps both.
     */
    override fun merge(new: SlideEffect): SlideEffect =
        SlideEffect(new.enter ?: enter, new.exit ?: exit)

    companion object : EnterExitEffect.Type<SlideEffect>
}
