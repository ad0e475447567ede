@file:JvmName("AnimationRunKt")

package net.wellarel.fork.ui.animation

import androidx.compose.runtime.withFrameMillis
import kotlin.coroutines.cancellation.CancellationException
import net.wellarel.fork.ui.animation.spec.decay.composite.DecayAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.composite.AnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * Plays [animation] into [state] once per frame of the frame clock until it finishes, calling
 * [onFrame] after each frame's update. [startTimeMillis] is the frame time that counts as play time
 * zero; -1 takes the first frame's time. A cancelled run leaves the state stopped where it was.
 */
internal suspend fun <S, V : AnimationVector<V>> run(
    animation: Animation<S, V>,
    startTimeMillis: Int,
    state: AnimationStateImpl<S, V>,
    onFrame: ((AnimationStateImpl<S, V>) -> Unit)? = null,
) {
    var startTime = startTimeMillis
    state.targetValue = animation.targetValue
    state.isRunning = true
    try {
        do {
            withFrameMillis { frameTimeMillis ->
                val frameTime = frameTimeMillis.toInt()
                if (startTime == -1) {
                    startTime = frameTime
                }
                val playTime = frameTime - startTime
                state.value = animation.getValueFromMillis(playTime)
                state.velocityVector = animation.getVelocityVectorFromMillis(playTime)
                state.lastFrameTimeMillis = frameTime
                if (playTime >= animation.durationMillis) {
                    state.isRunning = false
                    state.finishedTimeMillis = frameTime
                }
                onFrame?.invoke(state)
            }
        } while (state.isRunning)
    } catch (e: CancellationException) {
        state.isRunning = false
        throw e
    }
}

/**
 * A [TargetBasedAnimation] from [initialValue] to [targetValue].
 */
internal fun <S, V : AnimationVector<V>> createAnimation(
    animationSpec: AnimationSpec<S>,
    convertor: VectorConvertor<S, V>,
    initialValue: S,
    targetValue: S,
    initialVelocityVector: V,
): Animation<S, V> {
    return TargetBasedAnimation(animationSpec.vectorize(convertor), convertor, initialValue, targetValue, initialVelocityVector)
}

/**
 * A [DecayAnimation] from [initialValue] with [initialVelocityVector].
 */
internal fun <S, V : AnimationVector<V>> createAnimation(
    decayAnimationSpec: DecayAnimationSpec<S>,
    convertor: VectorConvertor<S, V>,
    initialValue: S,
    initialVelocityVector: V,
): Animation<S, V> {
    return DecayAnimation(decayAnimationSpec.vectorize(convertor), convertor, initialValue, initialVelocityVector)
}
