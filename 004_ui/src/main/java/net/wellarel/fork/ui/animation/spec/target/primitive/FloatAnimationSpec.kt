package net.wellarel.fork.ui.animation.spec.target.primitive

import androidx.compose.runtime.Stable

/**
 * Works out one float component of an animation from its play time, initial value, target value
 * and initial velocity. Velocities are in units per second.
 */
@Stable
interface FloatAnimationSpec {
    fun getValueFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun getVelocityFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float

    fun getDurationMillis(initialValue: Float, targetValue: Float, initialVelocity: Float): Int
}

/**
 * Leaves its component at the target from the start: no duration and no velocity.
 */
@Stable
val noopFloatAnimationSpec: FloatAnimationSpec = object : FloatAnimationSpec {
    override fun getValueFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        return targetValue
    }

    override fun getVelocityFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        return 0f
    }

    override fun getDurationMillis(initialValue: Float, targetValue: Float, initialVelocity: Float): Int {
        return 0
    }

    override fun toString(): String = "noopFloatAnimationSpec"
}
