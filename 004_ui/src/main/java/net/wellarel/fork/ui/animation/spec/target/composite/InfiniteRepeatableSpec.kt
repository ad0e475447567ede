package net.wellarel.fork.ui.animation.spec.target.composite

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.animation.spec.target.RepeatMode
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedInfiniteRepeatableSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor

/**
 * Plays [animation] over and over without end; with [RepeatMode.Reverse] every second iteration
 * runs from the target back to the initial value.
 */
@Immutable
class InfiniteRepeatableSpec<T>(
    val animation: DurationBasedAnimationSpec<T>,
    val repeatMode: RepeatMode = RepeatMode.Restart,
) : AnimationSpec<T> {
    override fun <V : AnimationVector<V>> vectorize(convertor: VectorConvertor<T, V>): VectorizedAnimationSpec<V> {
        return VectorizedInfiniteRepeatableSpec(animation.vectorize(convertor), repeatMode)
    }
}
