package net.wellarel.fork.ui.animation.spec.target.vectorized

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.spec.target.AnimationStart
import net.wellarel.fork.ui.animation.vector.AnimationVector

/**
 * Works out an animation over animation vectors from its play time, initial value, target value
 * and initial velocity. Velocities are in units per second.
 */
@Stable
interface VectorizedAnimationSpec<V : AnimationVector<V>> {
    fun getValueFromMillis(playTimeMillis: Int, initialValue: V, targetValue: V, initialVelocity: V): V

    fun getVelocityFromMillis(playTimeMillis: Int, initialValue: V, targetValue: V, initialVelocity: V): V

    fun getDurationMillis(initialValue: V, targetValue: V, initialVelocity: V): Int

    /**
     * The velocity once the animation has run its whole duration.
     */
    fun getEndVelocity(initialValue: V, targetValue: V, initialVelocity: V): V {
        return getVelocityFromMillis(
            getDurationMillis(initialValue, targetValue, initialVelocity),
            initialValue,
            targetValue,
            initialVelocity
        )
    }
}

/**
 * A [VectorizedAnimationSpec] that always reaches its target after a finite time.
 */
@Stable
interface VectorizedFiniteAnimationSpec<V : AnimationVector<V>> : VectorizedAnimationSpec<V>

/**
 * A [VectorizedFiniteAnimationSpec] that lasts the delay of [start] plus [durationMillis], whatever
 * the values.
 */
@Stable
interface VectorizedDurationBasedAnimationSpec<V : AnimationVector<V>> : VectorizedFiniteAnimationSpec<V> {
    val durationMillis: Int

    val start: AnimationStart
}
