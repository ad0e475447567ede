package net.wellarel.fork.ui.animation.spec.target.composite

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedDurationBasedAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * A [FiniteAnimationSpec] whose duration is fixed in advance, whatever the values and velocity.
 */
@Stable
interface DurationBasedAnimationSpec<T> : FiniteAnimationSpec<T> {
    override fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedDurationBasedAnimationSpec<V>
}
