/*
 * Drives each vector dimension with its own spring spec, all built from the same damping ratio and
 * stiffness.
 */
package net.wellarel.fork.ui.animation.spec.target.vectorized

import androidx.compose.runtime.internal.StabilityInferred
import net.wellarel.fork.ui.animation.spec.target.primitive.FloatAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.primitive.FloatSpringSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector

@StabilityInferred(0)
class VectorizedSpringSpec<V : AnimationVector<V>>(
    private val dampingRatio: Float = 1f,
    private val stiffness: Float = 1500f
) : VectorizedDimensionIndependentAnimationSpec<V>(), VectorizedFiniteAnimationSpec<V> {
    /**
     * Holds up to four per-dimension springs; slots from the initialised dimension count upward
     * stay null.
     */
    private val floatSpringSpecs: Array<FloatSpringSpec?> = Array(4) { null }

    override fun getEndVelocity(initialValue: V, targetValue: V, initialVelocity: V): V {
        // Returns a fresh zero vector, so the end velocity is zero in every dimension whatever the
        // input.
        return initialVelocity.new()
    }

    override fun initCustomData(dimensions: Int) {
        for (index in 0 until dimensions) {
            floatSpringSpecs[index] = FloatSpringSpec(dampingRatio, stiffness)
        }
    }

    override fun get(index: Int): FloatAnimationSpec {
        return floatSpringSpecs[index]!!
    }
}
