/*
 * Supplies one float spec per vector component to the dimension-independent base, which calls get
 * for each index when it works out values, velocities and durations. It is also marked finite, so
 * it can be used where a finite vector spec is required.
 */
package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.spec.target.primitive.FloatAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedDimensionIndependentAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedFiniteAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector

/**
 * Animates component i of the vector with specs[i].
 *
 * @see AxisAnimationSpec
 */
internal class VectorizedAxisAnimationSpec<V : AnimationVector<V>>(
    private val specs: Array<FloatAnimationSpec>
) : VectorizedDimensionIndependentAnimationSpec<V>(), VectorizedFiniteAnimationSpec<V> {
    /**
     * There is no size check, so the array needs at least as many specs as the vector has
     * components; otherwise indexing throws ArrayIndexOutOfBoundsException.
     */
    override fun get(index: Int): FloatAnimationSpec {
        return specs[index]
    }
}
