/*
 * Plays a vectorized spec as an Animation between two fixed values. Both ends and the start
 * velocity become vectors once, the spec gives the duration at construction, and each earlier play
 * time goes to the spec together with all three vectors.
 */
package net.wellarel.fork.ui.animation

import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor
import net.wellarel.fork.ui.animation.vector.copy

/**
 * Moves from [initialValue] to [targetValue] as [animationSpec] says. With no initial velocity it
 * starts at rest. From its duration on it stands at the target.
 */
class TargetBasedAnimation<S, V : AnimationVector<V>>(
    val animationSpec: VectorizedAnimationSpec<V>,
    override val convertor: VectorConvertor<S, V>,
    val initialValue: S,
    override val targetValue: S,
    initialVelocityVector: V? = null,
) : Animation<S, V> {
    private val initialValueVector: V = convertor.convertToVector(initialValue)

    private val targetValueVector: V = convertor.convertToVector(targetValue)

    /**
     * With no velocity given, the start velocity is initialValueVector.new(). The field shadows
     * the parameter, so the members below read it as this.initialVelocityVector.
     */
    private val initialVelocityVector: V = initialVelocityVector?.copy() ?: initialValueVector.new()

    override val durationMillis: Int =
        animationSpec.getDurationMillis(initialValueVector, targetValueVector, this.initialVelocityVector)

    /**
     * Lazy, so the spec works out the end velocity only once a play time at or past the duration
     * asks for velocity; the same vector comes back on each later call.
     */
    private val endVelocityVector: V by lazy {
        animationSpec.getEndVelocity(initialValueVector, targetValueVector, this.initialVelocityVector)
    }

    override fun getValueFromMillis(playTimeMillis: Int): S {
        // At or past durationMillis, where run stops the animation, the value is exactly
        // targetValue, whatever the spec would give.
        if (playTimeMillis >= durationMillis) return targetValue
        return convertor.convertFromVector(
            animationSpec.getValueFromMillis(playTimeMillis, initialValueVector, targetValueVector, initialVelocityVector)
        )
    }

    override fun getVelocityVectorFromMillis(playTimeMillis: Int): V {
        if (playTimeMillis >= durationMillis) return endVelocityVector
        return animationSpec.getVelocityFromMillis(playTimeMillis, initialValueVector, targetValueVector, initialVelocityVector)
    }
}
