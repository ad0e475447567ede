/*
 * Plays a vectorized decay spec as an Animation. The start value becomes a vector once, and the
 * spec gives the rest point and the duration at construction and each frame's value and velocity
 * before that.
 */
package net.wellarel.fork.ui.animation

import net.wellarel.fork.ui.animation.spec.decay.vectorized.VectorizedDecayAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor
import net.wellarel.fork.ui.animation.vector.copy

/**
 * Moves on from [initialValue] with [initialVelocityVector] and slows down as [animationSpec]
 * says; its target is where the decay comes to rest.
 */
class DecayAnimation<S, V : AnimationVector<V>>(
    val animationSpec: VectorizedDecayAnimationSpec<V>,
    override val convertor: VectorConvertor<S, V>,
    val initialValue: S,
    initialVelocityVector: V,
) : Animation<S, V> {
    private val initialValueVector: V = convertor.convertToVector(initialValue)

    /**
     * This field shadows the constructor parameter, which is why the members below write
     * this.initialVelocityVector.
     */
    private val initialVelocityVector: V = initialVelocityVector.copy()

    override val targetValue: S =
        convertor.convertFromVector(animationSpec.getTargetValue(initialValueVector, this.initialVelocityVector))

    override val durationMillis: Int = animationSpec.getDurationMillis(initialValueVector, this.initialVelocityVector)

    override fun getValueFromMillis(playTimeMillis: Int): S {
        // The snap matters: with ExponentialDecaySpec and a velocity of 100 the duration is 1645
        // ms, at which the spec's value is still about 0.024 short of the 23.81 rest distance. A
        // zero duration, when every speed is at or below the threshold, snaps even the first
        // frame.
        if (playTimeMillis >= durationMillis) return targetValue
        return convertor.convertFromVector(
            animationSpec.getValueFromMillis(playTimeMillis, initialValueVector, initialVelocityVector)
        )
    }

    override fun getVelocityVectorFromMillis(playTimeMillis: Int): V {
        // Past the duration the velocity is a fresh new() vector, not the spec's small leftover
        // velocity.
        if (playTimeMillis >= durationMillis) return initialVelocityVector.new()
        return animationSpec.getVelocityFromMillis(playTimeMillis, initialValueVector, initialVelocityVector)
    }
}
