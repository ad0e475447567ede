/*
 * Applies exponential friction to each component of an animation vector on its own. Each vectorize
 * call returns a fresh worker without state, and its four methods share only the two constants, so
 * they agree: velocity is the rate of change of the value, and the rest point is the value's
 * limit.
 */
package net.wellarel.fork.ui.animation.spec.decay.composite

import androidx.compose.runtime.Immutable
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.ln
import net.wellarel.fork.ui.animation.spec.decay.vectorized.VectorizedDecayAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * Friction proportional to the velocity: each component's velocity falls as v0 * e^(-k * t), so
 * the value ends v0 / k beyond where it started. The decay ends once every component is slower
 * than [VelocityThreshold].
 */
@Immutable
class ExponentialDecaySpec<T> : DecayAnimationSpec<T> {
    override fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedDecayAnimationSpec<V> {
        return VectorizedExponentialDecaySpec()
    }

    private class VectorizedExponentialDecaySpec<V : AnimationVector<V>> : VectorizedDecayAnimationSpec<V> {
        override fun getValueFromMillis(playTimeMillis: Int, initialValue: V, initialVelocity: V): V {
            // Play time becomes seconds because velocities are per second. With v0 = 100 at 500
            // ms, the value has moved 100 / 4.2 * (1 - e^-2.1), about 20.89.
            val t = playTimeMillis / 1000f
            val result: V = initialValue.new()
            for (index: Int in 0 until initialValue.size) {
                result[index] = initialValue[index] + initialVelocity[index] / Friction * (1f - exp(-Friction * t))
            }
            return result
        }

        override fun getVelocityFromMillis(playTimeMillis: Int, initialValue: V, initialVelocity: V): V {
            // At 500 ms the factor is e^-2.1, about 0.122, so a velocity of 100 has fallen to
            // about 12.2.
            val decay = exp(-Friction * playTimeMillis / 1000f)
            val result: V = initialVelocity.new()
            for (index: Int in 0 until initialVelocity.size) {
                result[index] = initialVelocity[index] * decay
            }
            return result
        }

        override fun getDurationMillis(initialValue: V, initialVelocity: V): Int {
            var duration = 0
            for (index: Int in 0 until initialVelocity.size) {
                val speed = abs(initialVelocity[index])
                if (speed > VelocityThreshold) {
                    // Solving |v0| * e^(-k * t) = VelocityThreshold gives t = ln(|v0| / threshold)
                    // / k; for 100 that is ln(1000) / 4.2 s, rounded up to 1645 ms. The
                    // slowest-ending component sets the duration, and input with every component
                    // at or below the threshold gives zero.
                    duration = maxOf(duration, ceil(ln(speed / VelocityThreshold) / Friction * 1000f).toInt())
                }
            }
            return duration
        }

        override fun getTargetValue(initialValue: V, initialVelocity: V): V {
            val result: V = initialValue.new()
            for (index: Int in 0 until initialValue.size) {
                // This is the value's limit as t grows, 23.81 beyond the start for a velocity of
                // 100, so a finished animation jumps across the last small gap.
                result[index] = initialValue[index] + initialVelocity[index] / Friction
            }
            return result
        }
    }

    /**
     * With k = 4.2, the velocity halves about every 165 ms.
     */
    private companion object {
        /**
         * The rate k at which velocity decays, per second.
         */
        const val Friction: Float = 4.2f

        /**
         * Units per second below which a component counts as stopped.
         */
        const val VelocityThreshold: Float = 0.1f
    }
}
