/*
 * Runs animations frame by frame by pairing an animation object with a mutable AnimationStateImpl
 * and handing both to run. The standalone overloads build a fresh state, always start run at -1,
 * and report each frame's value and velocity to onFrame. The extension versions start from the
 * receiver's own value and velocity and may resume from its last frame time.
 */
package net.wellarel.fork.ui.animation

import net.wellarel.fork.ui.animation.spec.decay.defaultFloatDecayAnimationSpec
import net.wellarel.fork.ui.animation.spec.decay.composite.DecayAnimationSpec
import net.wellarel.fork.ui.animation.spec.decay.composite.ExponentialDecaySpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.AnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.SpringSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.AnimationVector1D
import net.wellarel.fork.ui.animation.vector.VectorConvertor
import net.wellarel.fork.ui.animation.vector.vectorConvertor

/**
 * Float shortcut. The animation and the state are seeded with the same velocity vector, so the
 * first frame begins at initialVelocity.
 */
suspend fun animate(
    initialValue: Float,
    targetValue: Float,
    initialVelocity: Float = 0f,
    animationSpec: AnimationSpec<Float> = defaultFloatAnimationSpec,
    onFrame: (animatedValue: Float, animatedVelocity: Float) -> Unit,
) {
    val initialVelocityVector = Float.vectorConvertor.convertToVector(initialVelocity)

    val animation = TargetBasedAnimation(
        animationSpec = animationSpec.vectorize(Float.vectorConvertor),
        convertor = Float.vectorConvertor,
        initialValue,
        targetValue,
        initialVelocityVector,
    )

    val executionState = AnimationStateImpl(
        Float.vectorConvertor,
        initialValue,
        initialVelocityVector,
    )

    // Passing -1 makes run begin from the start of the animation. onFrame reads the state after
    // each frame.
    run(
        animation,
        -1,
        executionState,
    ) { state: AnimationStateImpl<Float, AnimationVector1D> -> onFrame(state.value, state.velocity) }
}

/**
 * There is no target value here: DecayAnimation gets only the start value and velocity, so the end
 * point comes from decayAnimationSpec.
 */
suspend fun animateDecay(
    initialValue: Float,
    initialVelocity: Float,
    decayAnimationSpec: DecayAnimationSpec<Float> = defaultFloatDecayAnimationSpec,
    onFrame: (animatedValue: Float, animatedVelocity: Float) -> Unit,
) {
    val initialVelocityVector = Float.vectorConvertor.convertToVector(initialVelocity)

    val animation = DecayAnimation(
        animationSpec = decayAnimationSpec.vectorize(Float.vectorConvertor),
        convertor = Float.vectorConvertor,
        initialValue,
        initialVelocityVector,
    )

    val executionState = AnimationStateImpl(
        Float.vectorConvertor,
        initialValue,
        initialVelocityVector,
    )

    run(
        animation,
        -1,
        executionState,
    ) { state: AnimationStateImpl<Float, AnimationVector1D> -> onFrame(state.value, state.velocity) }
}

/**
 * convertor maps S to and from V. A null initialVelocityVector lets AnimationStateImpl build the
 * starting velocity from initialValue.
 */
suspend fun <S, V : AnimationVector<V>> animate(
    convertor: VectorConvertor<S, V>,
    initialValue: S,
    targetValue: S,
    initialVelocityVector: V? = null,
    animationSpec: AnimationSpec<S> = SpringSpec(),
    onFrame: (animatedValue: S, animatedVelocityVector: V) -> Unit,
) {
    val animation = TargetBasedAnimation(
        animationSpec.vectorize(convertor),
        convertor,
        initialValue,
        targetValue,
        initialVelocityVector,
    )

    val executionState = AnimationStateImpl(
        convertor,
        initialValue,
        initialVelocityVector,
    )

    run(
        animation,
        -1,
        executionState,
    ) { state: AnimationStateImpl<S, V> -> onFrame(state.value, state.velocityVector) }
}

/**
 * Unlike the generic animate, the velocity here is required and not nullable.
 */
suspend fun <S, V : AnimationVector<V>> animateDecay(
    convertor: VectorConvertor<S, V>,
    initialValue: S,
    initialVelocityVector: V,
    decayAnimationSpec: DecayAnimationSpec<S> = ExponentialDecaySpec(),
    onFrame: (animatedValue: S, animatedVelocityVector: V) -> Unit,
) {
    val animation = DecayAnimation(
        decayAnimationSpec.vectorize(convertor),
        convertor,
        initialValue,
        initialVelocityVector,
    )

    val executionState = AnimationStateImpl(
        convertor,
        initialValue,
        initialVelocityVector,
    )

    run(
        animation,
        -1,
        executionState,
    ) { state: AnimationStateImpl<S, V> -> onFrame(state.value, state.velocityVector) }
}

/**
 * Retargets from wherever the receiver currently is. The optional onFrame is handed straight to
 * run as a receiver-style callback.
 */
suspend fun <S, V : AnimationVector<V>> AnimationState<S, V>.animateTo(
    targetValue: S,
    animationSpec: AnimationSpec<S> = SpringSpec(),
    shouldRestart: Boolean = true,
    onFrame: (AnimationState<S, V>.() -> Unit)? = null,
) {
    // Requires the receiver to be an AnimationStateImpl; any other implementation makes this cast
    // throw ClassCastException.
    val impl = this as AnimationStateImpl

    // The current value and velocity vector become the new animation's starting point, so a
    // retarget continues from the state in flight.
    val animation = createAnimation(
        animationSpec,
        impl.convertor,
        impl.value,
        targetValue,
        impl.velocityVector,
    )

    // -1 starts over instead of resuming from the last frame
    run(animation, if (shouldRestart) -1 else impl.lastFrameTimeMillis, impl, onFrame)
}

/**
 * Decay counterpart of animateTo. It has no target and starts from the receiver's value and
 * velocity.
 */
suspend fun <S, V : AnimationVector<V>> AnimationState<S, V>.animateDecay(
    decayAnimationSpec: DecayAnimationSpec<S> = ExponentialDecaySpec(),
    shouldRestart: Boolean = true,
    onFrame: (AnimationState<S, V>.() -> Unit)? = null,
) {
    val impl = this as AnimationStateImpl

    val animation = createAnimation(
        decayAnimationSpec,
        impl.convertor,
        impl.value,
        impl.velocityVector,
    )

    // With shouldRestart false, a state that never ran still holds -1 in lastFrameTimeMillis, so
    // it also starts fresh.
    run(animation, if (shouldRestart) -1 else impl.lastFrameTimeMillis, impl, onFrame)
}
