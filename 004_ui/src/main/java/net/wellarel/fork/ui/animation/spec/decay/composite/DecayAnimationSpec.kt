package net.wellarel.fork.ui.animation.spec.decay.composite

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.spec.decay.vectorized.VectorizedDecayAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * Describes how a value of type T slows down from an initial velocity until it stops, with no
 * target given in advance.
 */
@Stable
interface DecayAnimationSpec<T> {
    fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedDecayAnimationSpec<V>
}
