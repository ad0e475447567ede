package net.wellarel.fork.ui.animation.spec.target.vectorized

import net.wellarel.fork.ui.animation.spec.target.primitive.FloatAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector

/**
 * Animates every component of the vector on its own with the [FloatAnimationSpec] that [get]
 * gives for its index. The whole animation lasts as long as its slowest component.
 */
abstract class VectorizedDimensionIndependentAnimationSpec<V : AnimationVector<V>> : VectorizedAnimationSpec<V> {
    /**
     * The vector size that [initCustomData] was last called with; 0 before the first use.
     */
    private var dimensions: Int = 0

    /**
     * Called with the vector size before [get] is first asked for one of its indexes.
     */
    open fun initCustomData(dimensions: Int) {}

    abstract operator fun get(index: Int): FloatAnimationSpec

    private fun ensureDimensions(vector: V) {
        if (dimensions != vector.size) {
            dimensions = vector.size
            initCustomData(dimensions)
        }
    }

    override fun getValueFromMillis(playTimeMillis: Int, initialValue: V, targetValue: V, initialVelocity: V): V {
        ensureDimensions(initialValue)
        val result: V = initialValue.new()
        for (index: Int in 0 until initialValue.size) {
            result[index] = get(index).getValueFromMillis(
                playTimeMillis,
                initialValue[index],
                targetValue[index],
                initialVelocity[index]
            )
        }
        return result
    }

    override fun getVelocityFromMillis(playTimeMillis: Int, initialValue: V, targetValue: V, initialVelocity: V): V {
        ensureDimensions(initialValue)
        val result: V = initialValue.new()
        for (index: Int in 0 until initialValue.size) {
            result[index] = get(index).getVelocityFromMillis(
                playTimeMillis,
                initialValue[index],
                targetValue[index],
                initialVelocity[index]
            )
        }
        return result
    }

    override fun getDurationMillis(initialValue: V, targetValue: V, initialVelocity: V): Int {
        ensureDimensions(initialValue)
        var duration = 0
        for (index: Int in 0 until initialValue.size) {
            duration = maxOf(
                duration,
                get(index).getDurationMillis(initialValue[index], targetValue[index], initialVelocity[index])
            )
        }
        return duration
    }
}
