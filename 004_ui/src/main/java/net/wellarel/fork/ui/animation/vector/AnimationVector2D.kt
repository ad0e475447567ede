/*
 * Holds two float components, indexed 0 and 1, for two-dimensional animations.
 */
package net.wellarel.fork.ui.animation.vector

data class AnimationVector2D(var v1: Float = 0f, var v2: Float = 0f) : AnimationVector<AnimationVector2D>() {
    override val size: Int
        get() = 2

    override fun new(): AnimationVector2D {
        return AnimationVector2D(0f, 0f)
    }

    override fun get(index: Int): Float {
        // Out-of-range indices read as 0f rather than throwing.
        return when (index) {
            0 -> v1
            1 -> v2
            else -> 0f
        }
    }

    override fun set(index: Int, value: Float) {
        // Writes to any other index are silently dropped.
        when (index) {
            0 -> v1 = value
            1 -> v2 = value
            else -> {}
        }
    }
}
