package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec

/**
 * The data of a [FadeEffect].
 *
 * @property animationSpec The [FiniteAnimationSpec] to animate the alpha
 * @property alphaOnAbsent The alpha when the state is absent
 */
internal data class FadeEffectData(
    val animationSpec: FiniteAnimationSpec<Float>,
    val alphaOnAbsent: Float
)
