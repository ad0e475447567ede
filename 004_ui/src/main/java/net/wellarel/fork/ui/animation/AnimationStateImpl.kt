/*
 * Holds the live state of one animation. Value, velocity, target and running flag are Compose
 * snapshot state, so readers of them recompose on change. The two frame-time fields are plain vars
 * that default to -1.
 */
package net.wellarel.fork.ui.animation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor
import net.wellarel.fork.ui.animation.vector.copy
import net.wellarel.fork.ui.animation.vector.newVector

class AnimationStateImpl<S, V : AnimationVector<V>>(
    override val convertor: VectorConvertor<S, V>,
    initialValue: S,
    initialVelocityVector: V? = null,
    isRunning: Boolean = false,
    lastFrameTimeMillis: Int = -1,
    finishedTimeMillis: Int = -1,
) : AnimationState<S, V> {

    /**
     * -1 means no frame has been recorded yet. animateTo and animateDecay pass this back into run
     * when shouldRestart is false.
     */
    var lastFrameTimeMillis = lastFrameTimeMillis

    var finishedTimeMillis = finishedTimeMillis

    override var value by mutableStateOf(initialValue)

    /**
     * When no initial velocity is given, the velocity is built from initialValue through the
     * convertor.
     */
    override var velocityVector by mutableStateOf(
        initialVelocityVector?.copy() ?: convertor.newVector(initialValue)
    )

    override var isRunning: Boolean by mutableStateOf(isRunning)

    override var targetValue by mutableStateOf(initialValue)

}
