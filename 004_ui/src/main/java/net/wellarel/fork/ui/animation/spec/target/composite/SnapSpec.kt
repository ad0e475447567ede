/*
 * Builds a snap animation for any value type. Vectorizing ignores the convertor and gives a spec
 * that holds the target from play time zero.
 */
package net.wellarel.fork.ui.animation.spec.target.composite

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedFiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedSnapSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * Jumps to the target value at once, with a duration of zero.
 */
@Immutable
class SnapSpec<T> : FiniteAnimationSpec<T> {
    /**
     * The convertor only fixes the vector type V. The returned spec has no fields, so a new one
     * per call needs nothing from here.
     */
    override fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedFiniteAnimationSpec<V> {
        return VectorizedSnapSpec()
    }
}
