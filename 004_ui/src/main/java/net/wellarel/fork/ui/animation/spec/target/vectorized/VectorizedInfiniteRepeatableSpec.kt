/*
 * Loops a duration-based vector animation forever. It folds the overall play time into one
 * iteration's play time and, on reversed iterations, swaps the initial and target values it passes
 * to the inner spec. The iteration length is fixed once, from the inner spec's delay and duration.
 */
package net.wellarel.fork.ui.animation.spec.target.vectorized

import net.wellarel.fork.ui.animation.spec.target.RepeatMode
import net.wellarel.fork.ui.animation.vector.AnimationVector

/**
 * Repeats [animation] without end. With [RepeatMode.Reverse], every odd iteration plays from the
 * target back to the initial value.
 */
class VectorizedInfiniteRepeatableSpec<V : AnimationVector<V>>(
    private val animation: VectorizedDurationBasedAnimationSpec<V>,
    private val repeatMode: RepeatMode,
) : VectorizedAnimationSpec<V> {
    /**
     * Worked example: a 100 ms delay plus a 300 ms duration gives 400 ms per iteration. A length
     * of 0 maps every play time to 0 and never reverses, which avoids dividing by zero.
     */
    private val iterationMillis: Int = animation.start.delayMillis + animation.durationMillis

    private fun isReversed(playTimeMillis: Int): Boolean {
        // The iteration index comes from integer division. With 400 ms iterations, play time 500
        // is iteration 1 and reversed; 900 is iteration 2 and not reversed.
        return repeatMode == RepeatMode.Reverse && iterationMillis > 0 && (playTimeMillis / iterationMillis) % 2 == 1
    }

    private fun iterationPlayTime(playTimeMillis: Int): Int {
        return if (iterationMillis > 0) playTimeMillis % iterationMillis else 0
    }

    override fun getValueFromMillis(playTimeMillis: Int, initialValue: V, targetValue: V, initialVelocity: V): V {
        val playTime = iterationPlayTime(playTimeMillis)
        return if (isReversed(playTimeMillis)) {
            // Swapping initial and target while keeping the initial velocity runs the inner
            // animation from the target back to the start.
            animation.getValueFromMillis(playTime, targetValue, initialValue, initialVelocity)
        } else {
            animation.getValueFromMillis(playTime, initialValue, targetValue, initialVelocity)
        }
    }

    override fun getVelocityFromMillis(playTimeMillis: Int, initialValue: V, targetValue: V, initialVelocity: V): V {
        val playTime = iterationPlayTime(playTimeMillis)
        return if (isReversed(playTimeMillis)) {
            animation.getVelocityFromMillis(playTime, targetValue, initialValue, initialVelocity)
        } else {
            animation.getVelocityFromMillis(playTime, initialValue, targetValue, initialVelocity)
        }
    }

    override fun getDurationMillis(initialValue: V, targetValue: V, initialVelocity: V): Int {
        // Never ends. Because of that, getEndVelocity asks for the velocity at Int.MAX_VALUE,
        // which is still folded into one iteration.
        return Int.MAX_VALUE
    }
}
