package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * Carries on the movement of a [Flingable] after the pointer is released.
 */
interface FlingBehavior {
    /**
     * Flings from [initialVelocity] and returns the velocity left when the fling ends.
     */
    suspend fun Flingable.fling(initialVelocity: FloatOffset): FloatOffset
}
