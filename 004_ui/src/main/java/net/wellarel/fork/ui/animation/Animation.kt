package net.wellarel.fork.ui.animation

import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * One fixed run of an animation: given a play time, it tells the value and velocity at that time.
 */
interface Animation<S, V : AnimationVector<V>> {
    val convertor: VectorConvertor<S, V>

    val targetValue: S

    /**
     * The play time at which the animation is finished; Int.MAX_VALUE when it never finishes.
     */
    val durationMillis: Int

    fun getValueFromMillis(playTimeMillis: Int): S

    fun getVelocityVectorFromMillis(playTimeMillis: Int): V
}
