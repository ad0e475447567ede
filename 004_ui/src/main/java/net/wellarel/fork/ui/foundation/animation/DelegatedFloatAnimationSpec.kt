/*
 * Adapts a one-dimensional vectorized spec to the Float spec interface. Each call copies its three
 * Float arguments into reusable AnimationVector1D fields, passes them to the delegate and reads v1
 * from the result, so no input vectors are allocated per call.
 */
package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.spec.target.primitive.FloatAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.vectorized.VectorizedAnimationSpec
import net.wellarel.fork.ui.animation.vector.AnimationVector1D

/**
 * Equality and hashCode come from delegate alone, because the three vectors are body properties,
 * not constructor parameters.
 */
internal data class DelegatedFloatAnimationSpec(
    val delegate: VectorizedAnimationSpec<AnimationVector1D>
) : FloatAnimationSpec {
    /**
     * These are shared by all three methods. Each method overwrites all three v1 values before
     * calling the delegate, so no input carries over from an earlier call.
     */
    private val initialValueVector = AnimationVector1D()
    private val targetValueVector = AnimationVector1D()
    private val initialVelocityVector = AnimationVector1D()

    override fun getValueFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        initialValueVector.v1 = initialValue
        targetValueVector.v1 = targetValue
        initialVelocityVector.v1 = initialVelocity
        // Only v1 of the returned vector is read; what the delegate does with the passed vectors
        // is up to its own code.
        val valueVector = delegate.getValueFromMillis(playTimeMillis, initialValueVector, targetValueVector, initialVelocityVector)
        return valueVector.v1
    }

    override fun getVelocityFromMillis(playTimeMillis: Int, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        initialValueVector.v1 = initialValue
        targetValueVector.v1 = targetValue
        initialVelocityVector.v1 = initialVelocity
        val velocityVector = delegate.getVelocityFromMillis(playTimeMillis, initialValueVector, targetValueVector, initialVelocityVector)
        return velocityVector.v1
    }

    override fun getDurationMillis(initialValue: Float, targetValue: Float, initialVelocity: Float): Int {
        initialValueVector.v1 = initialValue
        targetValueVector.v1 = targetValue
        initialVelocityVector.v1 = initialVelocity
        return delegate.getDurationMillis(initialValueVector, targetValueVector, initialVelocityVector)
    }
}
