package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.getValue
import net.wellarel.fork.ui.animation.Transition
import net.wellarel.fork.ui.animation.animateFloat
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.composed
import net.wellarel.fork.ui.ui.modifier.draw.graphicsLayer

/**
 * An [EnterExitEffect] which fades the content in from or out to [FadeEffectData.alphaOnAbsent].
 *
 * @property enter The data when the state switches from out to in
 * @property exit The data when the state switches from in to out
 */
internal data class FadeEffect(
    val enter: FadeEffectData?,
    val exit: FadeEffectData?
) : EnterExitEffect.Element<FadeEffect> {
    override val type: EnterExitEffect.Type<FadeEffect>
        get() = Companion

    /**
     * The alpha is read here, so the modifier is recomposed on every frame of the fade and the
     * graphics layer always carries the current alpha. A side without data stays fully opaque.
     */
    override fun Modifier.transition(transition: Transition<EnterExitState>): Modifier = composed {
        val alpha by transition.animateFloat(
            transitionSpec = {
                if ((EnterExitState.PreEnter to EnterExitState.Visible) ||
                    (EnterExitState.PostExit to EnterExitState.Visible)
                ) {
                    enter?.animationSpec ?: SnapFloatAnimationSpec
                } else if (EnterExitState.Visible to EnterExitState.PostExit) {
                    exit?.animationSpec ?: SnapFloatAnimationSpec
                } else {
                    SnapFloatAnimationSpec
                }
            }
        ) { state ->
            when (state) {
                EnterExitState.PreEnter -> enter?.alphaOnAbsent ?: 1f
                EnterExitState.Visible -> 1f
                EnterExitState.PostExit -> exit?.alphaOnAbsent ?: 1f
            }
        }
        graphicsLayer(alpha = alpha)
    }

    /**
     * Values from new win, but a null side in new keeps this one's.
     */
    override fun merge(new: FadeEffect): FadeEffect =
        FadeEffect(new.enter ?: enter, new.exit ?: exit)

    companion object : EnterExitEffect.Type<FadeEffect>
}
