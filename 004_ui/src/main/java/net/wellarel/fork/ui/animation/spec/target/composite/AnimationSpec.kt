package net.wellarel.fork.ui.animation.spec.target.composite

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * Describes how a value of type T moves from an initial to a target value. [vectorize] turns it
 * into a spec over the animation vectors that [VectorConvertor] maps T to.
 */
@Stable
interface AnimationSpec<T> {
    fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedAnimationSpec<V>
}
