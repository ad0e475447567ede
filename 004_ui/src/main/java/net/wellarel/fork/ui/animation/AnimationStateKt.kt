/*
 * Builds and duplicates animation states. Both factories end in AnimationStateImpl, and the Float
 * one converts its velocity through Float.vectorConvertor. copy builds a new state with chosen
 * fields replaced, while copyFrom overwrites the receiver from another state.
 */
package net.wellarel.fork.ui.animation

import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.AnimationVector1D
import net.wellarel.fork.ui.animation.vector.VectorConvertor
import net.wellarel.fork.ui.animation.vector.copyFrom
import net.wellarel.fork.ui.animation.vector.vectorConvertor

fun <S, V : AnimationVector<V>> AnimationState(
    convertor: VectorConvertor<S, V>,
    initialValue: S,
    initialVelocityVector: V? = null,
): AnimationState<S, V> {
    return AnimationStateImpl(convertor, initialValue, initialVelocityVector)
}

/**
 * Example: AnimationState(0f) starts at 0, with a velocity vector converted from 0f.
 */
fun AnimationState(
    initialValue: Float,
    initialVelocity: Float = 0f,
): AnimationState<Float, AnimationVector1D> {
    return AnimationState(
        Float.vectorConvertor,
        initialValue,
        Float.vectorConvertor.convertToVector(initialVelocity)
    )
}

/**
 * targetValue is not passed on, so the new state's target starts equal to its value.
 */
fun <S, V : AnimationVector<V>> AnimationStateImpl<S, V>.copy(
    value: S = this.value,
    velocityVector: V = this.velocityVector,
    isRunning: Boolean = this.isRunning,
    lastFrameTimeMillis: Int = this.lastFrameTimeMillis,
    finishedTimeMillis: Int = this.finishedTimeMillis,
): AnimationStateImpl<S, V> {
    return AnimationStateImpl(
        convertor,
        value,
        velocityVector,
        isRunning,
        lastFrameTimeMillis,
        finishedTimeMillis,
    )
}

/**
 * targetValue and isRunning are not taken from source, so the receiver keeps its own.
 */
fun <S, V : AnimationVector<V>> AnimationStateImpl<S, V>.copyFrom(
    source: AnimationStateImpl<S, V>
) {
    value = source.value
    velocityVector.copyFrom(source.velocityVector)
    lastFrameTimeMillis = source.lastFrameTimeMillis
    finishedTimeMillis = source.finishedTimeMillis
}
