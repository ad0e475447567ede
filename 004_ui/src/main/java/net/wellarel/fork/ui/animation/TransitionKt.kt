@file:JvmName("TransitionKt")

package net.wellarel.fork.ui.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

/**
 * A transition that starts settled at the first [targetState] it is given and, on each later
 * composition, animates towards the [targetState] given then.
 */
@Composable
fun <T> rememberUpdatedTransition(targetState: T): Transition<T> {
    val transition = remember { Transition(TransitionStateImpl(targetState)) }
    transition.animateTo(targetState)
    return transition
}

/**
 * A transition over [transitionState], kept for as long as the same state is given.
 */
@Composable
fun <T> rememberUpdatedTransition(transitionState: TransitionState<T>): Transition<T> {
    val transition = remember(transitionState) { Transition(transitionState) }
    transition.animateTo(transitionState.targetValue)
    return transition
}

/**
 * A child transition over states of its own, driven by this transition's frames: it starts at
 * [initialState], heads for the [targetState] of each composition, and this transition does not
 * finish before the child has reached its target.
 */
@Composable
fun <T, S> Transition<T>.derive(initialState: S, targetState: S): Transition<S> {
    val child = remember(this) { Transition(TransitionStateImpl(initialState)) }
    child.updateTargetState(targetState)
    DisposableEffect(child) {
        addChild(child)
        onDispose { removeChild(child) }
    }
    return child
}

/**
 * Stops [transition] from driving [animationState] once it has left composition.
 */
internal fun <T> disposeAnimationState(
    transition: Transition<T>,
    animationState: Transition<T>.AnimationStateImpl<*, *>,
) {
    transition.removeAnimationState(animationState)
}

/**
 * Stops [transition] from driving the animation state that [deferredAnimation] registered, if it
 * registered one.
 */
internal fun <T> disposeDeferredAnimation(
    deferredAnimation: Transition<T>.DeferredAnimationImpl<*, *>,
    transition: Transition<T>,
) {
    val deferredState = deferredAnimation.deferredState ?: return
    transition.removeAnimationState(deferredState.animationState)
}
