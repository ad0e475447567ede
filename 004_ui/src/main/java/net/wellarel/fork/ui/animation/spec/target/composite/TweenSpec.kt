/*
 * Describes a tween for values of any type. When a vector animation is needed, it passes its
 * duration, start delay and easing unchanged to a vectorized tween.
 */
package net.wellarel.fork.ui.animation.spec.target.composite

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.animation.spec.target.AnimationStart
import net.wellarel.fork.ui.animation.spec.target.Easing
import net.wellarel.fork.ui.animation.spec.target.FastOutSlowInEasing
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedDurationBasedAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedTweenSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * Moves the value from the initial to the target value in [durationMillis], after the delay of
 * [start], following [easing].
 */
@Immutable
class TweenSpec<T>(
    val durationMillis: Int = 300,
    val start: AnimationStart = AnimationStart.Immediate,
    val easing: Easing = FastOutSlowInEasing,
) : DurationBasedAnimationSpec<T> {
    /**
     * Nothing is converted here: the convertor only picks the vector type V, so the same TweenSpec
     * can be vectorized with any convertor of T and gives the same timing each time.
     */
    override fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedDurationBasedAnimationSpec<V> {
        return VectorizedTweenSpec(durationMillis, start, easing)
    }
}
