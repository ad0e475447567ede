/*
 * Holds four float components, indexed 0 to 3, for four-dimensional animations; new() yields an
 * all-zero instance.
 */
package net.wellarel.fork.ui.animation.vector

data class AnimationVector4D(var v1: Float = 0f, var v2: Float = 0f, var v3: Float = 0f, var v4: Float = 0f) : AnimationVector<AnimationVector4D>() {
    override val size: Int
        get() = 4

    override fun new(): AnimationVector4D {
        return AnimationVector4D(0f, 0f, 0f, 0f)
    }

    override fun get(index: Int): Float {
        // Any index outside 0..3 reads as 0f instead of throwing.
        return when (index) {
            0 -> v1
            1 -> v2
            2 -> v3
            3 -> v4
            else -> 0f
        }
    }

    override fun set(index: Int, value: Float) {
        // Writes outside 0..3 are ignored, leaving the vector unchanged.
        when (index) {
            0 -> v1 = value
            1 -> v2 = value
            2 -> v3 = value
            3 -> v4 = value
            else -> {}
        }
    }
}
