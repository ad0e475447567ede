package net.wellarel.fork.ui.animation.spec.target.composite

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedFiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedSpringSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * Moves the value as a damped spring pulled towards the target. A damping ratio of 1 settles
 * without overshoot, lower ratios bounce, and a higher stiffness settles faster.
 */
@Immutable
class SpringSpec<T>(
    val dampingRatio: Float = 1f,
    val stiffness: Float = 1500f,
) : FiniteAnimationSpec<T> {
    override fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedFiniteAnimationSpec<V> {
        return VectorizedSpringSpec(dampingRatio, stiffness)
    }
}
