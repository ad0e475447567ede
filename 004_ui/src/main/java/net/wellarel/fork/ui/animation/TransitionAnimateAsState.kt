/*
 * Turns the states of a Transition into animated values of specific types. Each typed helper picks
 * a vector convertor and forwards it to animateValue. animateValue reads the current segment's
 * spec and the values for the transition's current and target states, then passes them to
 * createAnimationState. That function keeps one AnimationStateImpl per transition across
 * recompositions, pushes the latest spec and target into it on every composition, and registers it
 * with the transition until it leaves composition. createDeferredAnimation remembers and disposes
 * a DeferredAnimationImpl the same way but does not register it here.
 */
package net.wellarel.fork.ui.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.spring
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.AnimationVector1D
import net.wellarel.fork.ui.animation.vector.AnimationVector2D
import net.wellarel.fork.ui.animation.vector.AnimationVector3D
import net.wellarel.fork.ui.animation.vector.AnimationVector4D
import net.wellarel.fork.ui.animation.vector.VectorConvertor
import net.wellarel.fork.ui.animation.vector.newVector
import net.wellarel.fork.ui.animation.vector.vectorConvertor
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.Color

/**
 * The typed helpers differ only in the convertor they pass, which also fixes the vector size: 1D
 * for Float and Int, 2D for offsets and sizes, 3D for Color and 4D for Rect.
 */
@Composable
inline fun <T> Transition<T>.animateFloat(
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<Float> = { spring() },
    targetValueByState: @Composable (T) -> Float
): Transition<T>.AnimationState<Float, AnimationVector1D> =
    animateValue(Float.vectorConvertor, transitionSpec, targetValueByState)

@Composable
inline fun <T> Transition<T>.animateInt(
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<Int> = { spring() },
    targetValueByState: @Composable (T) -> Int
): Transition<T>.AnimationState<Int, AnimationVector1D> =
    animateValue(Int.vectorConvertor, transitionSpec, targetValueByState)

@Composable
inline fun <T> Transition<T>.animateFloatOffset(
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<FloatOffset> = { spring() },
    targetValueByState: @Composable (T) -> FloatOffset
): Transition<T>.AnimationState<FloatOffset, AnimationVector2D> =
    animateValue(FloatOffset.vectorConvertor, transitionSpec, targetValueByState)

@Composable
inline fun <T> Transition<T>.animateIntOffset(
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<IntOffset> = { spring() },
    targetValueByState: @Composable (T) -> IntOffset
): Transition<T>.AnimationState<IntOffset, AnimationVector2D> =
    animateValue(IntOffset.vectorConvertor, transitionSpec, targetValueByState)

@Composable
inline fun <T> Transition<T>.animateFloatSize(
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<FloatSize> = { spring() },
    targetValueByState: @Composable (T) -> FloatSize
): Transition<T>.AnimationState<FloatSize, AnimationVector2D> =
    animateValue(FloatSize.vectorConvertor, transitionSpec, targetValueByState)

@Composable
inline fun <T> Transition<T>.animateIntSize(
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<IntSize> = { spring() },
    targetValueByState: @Composable (T) -> IntSize
): Transition<T>.AnimationState<IntSize, AnimationVector2D> =
    animateValue(IntSize.vectorConvertor, transitionSpec, targetValueByState)

@Composable
inline fun <T> Transition<T>.animateColor(
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<Color> = { spring() },
    targetValueByState: @Composable (T) -> Color
): Transition<T>.AnimationState<Color, AnimationVector3D> =
    animateValue(Color.vectorConvertor, transitionSpec, targetValueByState)

@Composable
inline fun <T> Transition<T>.animateRect(
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<Rect> = { spring() },
    targetValueByState: @Composable (T) -> Rect
): Transition<T>.AnimationState<Rect, AnimationVector4D> =
    animateValue(Rect.vectorConvertor, transitionSpec, targetValueByState)

@Composable
inline fun <T, S, V : AnimationVector<V>> Transition<T>.animateValue(
    convertor: VectorConvertor<S, V>,
    transitionSpec: @Composable Transition<T>.Segment.() -> FiniteAnimationSpec<S> = { spring() },
    targetValueByState: @Composable (T) -> S
): Transition<T>.AnimationState<S, V> {
    // targetValueByState runs twice on every composition, once for state and once for targetState.
    // The initial value only matters on the first composition, because createAnimationState
    // remembers it.
    return createAnimationState(
        animationSpec = segment.transitionSpec(),
        convertor = convertor,
        initialValue = targetValueByState(state),
        targetValue = targetValueByState(targetState)
    )
}

@Composable
internal fun <T, S, V : AnimationVector<V>> Transition<T>.createDeferredAnimation(
    convertor: VectorConvertor<S, V>
): Transition<T>.DeferredAnimation<S, V> {
    // Keyed on the transition, so a different Transition gets a fresh instance. The convertor is
    // captured only when the instance is created, so passing another convertor to the same
    // transition later changes nothing.
    val deferredAnimation = remember(this) { DeferredAnimationImpl(convertor) }

    DisposableEffect(deferredAnimation) {
        // Both the animation and its owning transition are handed over, so the dispose call can
        // detach this exact instance from that transition.
        onDispose { disposeDeferredAnimation(deferredAnimation, this@createDeferredAnimation) }
    }

    return deferredAnimation
}

/**
 * Marked PublishedApi because the public inline animateValue calls it, and an inline body can
 * reach an internal function only through this annotation.
 */
@PublishedApi
@Composable
internal fun <T, S, V : AnimationVector<V>> Transition<T>.createAnimationState(
    animationSpec: FiniteAnimationSpec<S>,
    convertor: VectorConvertor<S, V>,
    initialValue: S,
    targetValue: S
): Transition<T>.AnimationState<S, V> {
    // The initial value and its vector are read only when the state is first created for this
    // transition. Later initialValue arguments are ignored.
    val animationState = remember(this) {
        AnimationStateImpl(convertor, initialValue, convertor.newVector(initialValue))
    }

    // This runs on every recomposition, outside any effect, so the spec and target always follow
    // the newest arguments, for example when targetState changes.
    animationState.updateAnimation(animationSpec, targetValue)

    // Keyed on the instance, so addAnimationState runs once per instance rather than on every
    // recomposition. A new transition yields a new instance: the old one is disposed and the new
    // one added.
    DisposableEffect(animationState) {
        addAnimationState(animationState)

        onDispose { disposeAnimationState(this@createAnimationState, animationState) }
    }

    return animationState
}
