package net.wellarel.fork.ui.animation

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * The value and velocity of an animation as it runs, readable as a [State] of the value.
 */
@Stable
interface AnimationState<S, V : AnimationVector<V>> : State<S> {
    val convertor: VectorConvertor<S, V>

    override val value: S

    val velocityVector: V

    /**
     * The velocity converted back to the value's type.
     */
    val velocity: S
        get() = convertor.convertFromVector(velocityVector)

    val isRunning: Boolean

    /**
     * The value the current or last animation heads for.
     */
    val targetValue: S
}
