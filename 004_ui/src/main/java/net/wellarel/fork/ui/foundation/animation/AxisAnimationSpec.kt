/*
 * Turns an integer FiniteAnimationSpec into a spec for any value type S whose vectorized form
 * holds one float spec per axis. The vectorized original drives the axis picked by orientation,
 * and noopFloatAnimationSpec fills the other axis.
 */
package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.primitive.FloatAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.primitive.noopFloatAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedFiniteAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector
import net.wellarel.fork.ui.animation.vector.VectorConvertor
import net.wellarel.fork.ui.animation.vector.vectorConvertor
import net.wellarel.fork.ui.ui.layout.LayoutOrientation

/**
 * As a data class, two specs with the same orientation and original compare equal.
 */
internal data class AxisAnimationSpec<S>(
    val orientation: LayoutOrientation,
    val original: FiniteAnimationSpec<Int>,
) : FiniteAnimationSpec<S> {
    override fun <V : AnimationVector<V>> vectorize(
        convertor: VectorConvertor<S, V>,
    ): VectorizedFiniteAnimationSpec<V> {
        // Vectorizing with Int.vectorConvertor builds the integer animation that both orientations
        // share.
        val intVectorizedSpec = original.vectorize(Int.vectorConvertor)

        // Wrapping it lets the integer animation sit in an array of FloatAnimationSpec.
        val delegatedFloatAnimationSpec = DelegatedFloatAnimationSpec(intVectorizedSpec)

        // Only the axis of the orientation animates, the other one stays untouched
        val specs = when (orientation) {
            LayoutOrientation.Horizontal -> {
                // For Horizontal, slot 0 gets the animated spec and slot 1 gets the noop spec.
                arrayOf<FloatAnimationSpec>(
                    delegatedFloatAnimationSpec,
                    noopFloatAnimationSpec
                )
            }

            LayoutOrientation.Vertical -> {
                // For Vertical, the two are swapped, so only slot 1 animates.
                arrayOf<FloatAnimationSpec>(
                    noopFloatAnimationSpec,
                    delegatedFloatAnimationSpec
                )
            }
        }

        // The two-entry array is passed on in axis order.
        return VectorizedAxisAnimationSpec(specs)
    }
}
