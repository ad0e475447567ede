package net.wellarel.fork.ui.animation.spec.target.primitive

import androidx.compose.runtime.Immutable
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A damped spring of unit mass pulling the value towards the target: the stiffness is the square
 * of the natural frequency, and the damping ratio picks the under-, critically or over-damped
 * solution.
 */
@Immutable
class FloatSpringSpec(
    val dampingRatio: Float = 1f,
    val stiffness: Float = 1500f,
) : FloatAnimationSpec {
    private val naturalFrequency: Double = sqrt(stiffness.toDouble())

    override fun getValueFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        return targetValue + evaluate(playTimeMillis / 1000.0, initialValue - targetValue, initialVelocity, false)
    }

    override fun getVelocityFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        return evaluate(playTimeMillis / 1000.0, initialValue - targetValue, initialVelocity, true)
    }

    /**
     * The time after which the spring's reach from the target (the envelope of its swing) stays
     * below [VisibilityThreshold].
     */
    override fun getDurationMillis(initialValue: Float, targetValue: Float, initialVelocity: Float): Int {
        val d0 = (initialValue - targetValue).toDouble()
        val v0 = initialVelocity.toDouble()
        if (d0 == 0.0 && v0 == 0.0) return 0
        val w = naturalFrequency
        val z = dampingRatio.toDouble()
        if (z * w <= 0.0) return Int.MAX_VALUE
        if (z < 1.0) {
            val b = (v0 + z * w * d0) / (w * sqrt(1.0 - z * z))
            val amplitude = sqrt(d0 * d0 + b * b)
            if (amplitude <= VisibilityThreshold) return 0
            return ceil(ln(amplitude / VisibilityThreshold) / (z * w) * 1000.0).toInt()
        }
        // The envelope of the critically and over-damped solutions rises at most once and then
        // falls, so it is stepped through from its peak one millisecond at a time.
        val envelope: (Double) -> Double
        var startMillis = 0
        if (z == 1.0) {
            val b = v0 + w * d0
            envelope = { t -> (abs(d0) + abs(b) * t) * exp(-w * t) }
            if (b != 0.0) startMillis = ((1.0 / w - abs(d0) / abs(b)) * 1000.0).coerceAtLeast(0.0).toInt()
        } else {
            val root = w * sqrt(z * z - 1.0)
            val r1 = -z * w + root
            val r2 = -z * w - root
            val c2 = (v0 - r1 * d0) / (r2 - r1)
            val c1 = d0 - c2
            envelope = { t -> abs(c1) * exp(r1 * t) + abs(c2) * exp(r2 * t) }
        }
        var millis = startMillis
        while (millis < MaxDurationMillis && envelope(millis / 1000.0) >= VisibilityThreshold) {
            millis++
        }
        return millis
    }

    /**
     * Gives the displacement from the target, or the velocity when [velocity] is set, at
     * [timeSeconds] for a spring released at displacement [displacement] with [initialVelocity].
     */
    private fun evaluate(timeSeconds: Double, displacement: Float, initialVelocity: Float, velocity: Boolean): Float {
        val t = timeSeconds
        val d0 = displacement.toDouble()
        val v0 = initialVelocity.toDouble()
        val w = naturalFrequency
        val z = dampingRatio.toDouble()
        val x: Double
        val v: Double
        if (z < 1.0) {
            // Under-damped: a decaying oscillation at the damped frequency.
            val sigma = z * w
            val wd = w * sqrt(1.0 - z * z)
            val decay = exp(-sigma * t)
            val b = (v0 + sigma * d0) / wd
            val cos = cos(wd * t)
            val sin = sin(wd * t)
            x = decay * (d0 * cos + b * sin)
            v = decay * ((b * wd - sigma * d0) * cos - (d0 * wd + sigma * b) * sin)
        } else if (z == 1.0) {
            val decay = exp(-w * t)
            val b = v0 + w * d0
            x = (d0 + b * t) * decay
            v = (b - w * (d0 + b * t)) * decay
        } else {
            // Over-damped: the sum of two decaying exponentials.
            val root = w * sqrt(z * z - 1.0)
            val r1 = -z * w + root
            val r2 = -z * w - root
            val c2 = (v0 - r1 * d0) / (r2 - r1)
            val c1 = d0 - c2
            x = c1 * exp(r1 * t) + c2 * exp(r2 * t)
            v = c1 * r1 * exp(r1 * t) + c2 * r2 * exp(r2 * t)
        }
        return (if (velocity) v else x).toFloat()
    }

    private companion object {
        /**
         * A distance from the target this small no longer shows, so the spring counts as settled.
         */
        const val VisibilityThreshold: Double = 0.01

        const val MaxDurationMillis: Int = 60_000
    }
}
