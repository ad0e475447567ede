/*
 * Holds three float components, indexed 0 to 2, for three-dimensional animations; new() yields an
 * all-zero instance.
 */
package net.wellarel.fork.ui.animation.vector

data class AnimationVector3D(var v1: Float = 0f, var v2: Float = 0f, var v3: Float = 0f) : AnimationVector<AnimationVector3D>() {
    override val size: Int
        get() = 3

    override fun new(): AnimationVector3D {
        return AnimationVector3D(0f, 0f, 0f)
    }

    override fun get(index: Int): Float {
        // Any index outside 0..2 reads as 0f instead of throwing.
        return when (index) {
            0 -> v1
            1 -> v2
            2 -> v3
            else -> 0f
        }
    }

    override fun set(index: Int, value: Float) {
        // Writes outside 0..2 are ignored.
        when (index) {
            0 -> v1 = value
            1 -> v2 = value
            2 -> v3 = value
            else -> {}
        }
    }
}
