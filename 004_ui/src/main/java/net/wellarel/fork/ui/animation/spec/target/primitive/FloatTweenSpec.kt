package net.wellarel.fork.ui.animation.spec.target.primitive

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.animation.spec.target.AnimationStart
import net.wellarel.fork.ui.animation.spec.target.Easing
import net.wellarel.fork.ui.animation.spec.target.FastOutSlowInEasing

/**
 * Holds the initial value during the delay of [start], then moves to the target in
 * [durationMillis] along [easing]. The initial velocity is not used.
 */
@Immutable
class FloatTweenSpec(
    val durationMillis: Int = 300,
    val start: AnimationStart = AnimationStart.Immediate,
    val easing: Easing = FastOutSlowInEasing,
) : FloatAnimationSpec {
    override fun getValueFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        val playTime = (playTimeMillis - start.delayMillis).coerceIn(0, durationMillis)
        val fraction = if (durationMillis == 0) 1f else playTime.toFloat() / durationMillis
        return initialValue + (targetValue - initialValue) * easing.transform(fraction)
    }

    /**
     * The change over the last millisecond, scaled to one second.
     */
    override fun getVelocityFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        val current = getValueFromMillis(playTimeMillis, initialValue, targetValue, initialVelocity)
        val previous = getValueFromMillis(playTimeMillis - 1, initialValue, targetValue, initialVelocity)
        return (current - previous) * 1000f
    }

    override fun getDurationMillis(initialValue: Float, targetValue: Float, initialVelocity: Float): Int {
        return start.delayMillis + durationMillis
    }
}
