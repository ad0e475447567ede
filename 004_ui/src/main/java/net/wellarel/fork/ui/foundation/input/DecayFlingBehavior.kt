/*
 * Plays a decay animation that starts at a zero offset with the given initial velocity. Each frame
 * passes its change in position to flingBy. The method returns the velocity from the last frame,
 * or the initial velocity if no frame runs.
 */
package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.animation.animateDecay
import net.wellarel.fork.ui.animation.spec.decay.composite.DecayAnimationSpec
import net.wellarel.fork.ui.animation.vector.vectorConvertor
import net.wellarel.fork.ui.ui.unit.FloatOffset

internal data class DecayFlingBehavior(
    val decayAnimationSpec: DecayAnimationSpec<FloatOffset>
) : FlingBehavior {
    override suspend fun Flingable.fling(initialVelocity: FloatOffset): FloatOffset {
        val vectorConvertor = FloatOffset.vectorConvertor
        var previousValue = FloatOffset.Zero
        var remainingVelocity = initialVelocity
        animateDecay(
            vectorConvertor,
            initialValue = FloatOffset.Zero,
            initialVelocityVector = vectorConvertor.convertToVector(initialVelocity),
            decayAnimationSpec = decayAnimationSpec
        ) { value, velocityVector ->
            flingBy(value - previousValue)
            // Keeping the last value turns the animation's absolute positions into per-frame
            // steps. For example, values 4 then 10 give flingBy(4) then flingBy(6).
            previousValue = value
            remainingVelocity = vectorConvertor.convertFromVector(velocityVector)
        }
        return remainingVelocity
    }
}
