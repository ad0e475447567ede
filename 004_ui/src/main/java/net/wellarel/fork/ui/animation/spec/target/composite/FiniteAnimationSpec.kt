package net.wellarel.fork.ui.animation.spec.target.composite

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedFiniteAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * An [AnimationSpec] that always reaches its target after a finite time.
 */
@Stable
interface FiniteAnimationSpec<T> : AnimationSpec<T> {
    override fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedFiniteAnimationSpec<V>
}
