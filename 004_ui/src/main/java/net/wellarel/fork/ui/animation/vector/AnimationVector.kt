/*
 * Base for fixed-size float vectors that animations read and write by index; V is the concrete
 * subtype.
 */
package net.wellarel.fork.ui.animation.vector

sealed class AnimationVector<V : AnimationVector<V>> {
    abstract val size: Int

    abstract fun new(): V

    abstract operator fun get(index: Int): Float

    abstract operator fun set(index: Int, value: Float)
}
