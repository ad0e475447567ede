/*
 * Applies one tween, with the given duration, start and easing, to every vector dimension.
 */
package net.wellarel.fork.ui.animation.spec.target.vectorized

import androidx.compose.runtime.internal.StabilityInferred
import net.wellarel.fork.ui.animation.spec.target.AnimationStart
import net.wellarel.fork.ui.animation.spec.target.Easing
import net.wellarel.fork.ui.animation.spec.target.FastOutSlowInEasing
import net.wellarel.fork.ui.animation.spec.target.primitive.FloatAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.primitive.FloatTweenSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector

@StabilityInferred(0)
class VectorizedTweenSpec<V : AnimationVector<V>>(
    override val durationMillis: Int = 300,
    override val start: AnimationStart = AnimationStart.Immediate,
    easing: Easing = FastOutSlowInEasing
) : VectorizedDimensionIndependentAnimationSpec<V>(), VectorizedDurationBasedAnimationSpec<V> {
    /**
     * One FloatTweenSpec, built once from the constructor values, serves every dimension, unlike
     * the spring spec, which keeps one per dimension.
     */
    private val floatTweenSpec: FloatTweenSpec = FloatTweenSpec(
        durationMillis = durationMillis,
        start = start,
        easing = easing
    )

    /**
     * Ignores index and returns the same shared spec for any dimension.
     */
    override fun get(index: Int): FloatAnimationSpec {
        return floatTweenSpec
    }
}
