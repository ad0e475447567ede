package net.wellarel.fork.ui.animation.spec.decay.vectorized

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.vector.AnimationVector

/**
 * Works out a decay over animation vectors: the value moves on from its initial value with its
 * initial velocity (in units per second) and slows down until it stops at [getTargetValue].
 */
@Stable
interface VectorizedDecayAnimationSpec<V : AnimationVector<V>> {
    fun getValueFromMillis(playTimeMillis: Int, initialValue: V, initialVelocity: V): V

    fun getVelocityFromMillis(playTimeMillis: Int, initialValue: V, initialVelocity: V): V

    fun getDurationMillis(initialValue: V, initialVelocity: V): Int

    fun getTargetValue(initialValue: V, initialVelocity: V): V
}
