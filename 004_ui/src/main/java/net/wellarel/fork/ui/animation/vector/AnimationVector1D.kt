/*
 * Holds one float component for one-dimensional animations.
 */
package net.wellarel.fork.ui.animation.vector

data class AnimationVector1D(var v1: Float = 0f) : AnimationVector<AnimationVector1D>() {
    override val size: Int
        get() = 1

    override fun new(): AnimationVector1D {
        return AnimationVector1D(0f)
    }

    override fun get(index: Int): Float {
        // Indices other than 0 read as 0f, and set ignores them.
        return if (index == 0) v1 else 0f
    }

    override fun set(index: Int, value: Float) {
        if (index == 0) v1 = value
    }
}
