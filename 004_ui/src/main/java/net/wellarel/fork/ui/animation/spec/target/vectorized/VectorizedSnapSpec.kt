/*
 * Snaps any vector straight to its target. At every play time the value is the target, the
 * velocity is a zero vector and the duration is 0.
 */
package net.wellarel.fork.ui.animation.spec.target.vectorized

import net.wellarel.fork.ui.animation.vector.AnimationVector

/**
 * Stands at the target from play time zero, without duration or velocity.
 */
class VectorizedSnapSpec<V : AnimationVector<V>> : VectorizedFiniteAnimationSpec<V> {
    override fun getValueFromMillis(playTimeMillis: Int, initialValue: V, targetValue: V, initialVelocity: V): V {
        return targetValue
    }

    override fun getVelocityFromMillis(playTimeMillis: Int, initialValue: V, targetValue: V, initialVelocity: V): V {
        // Returns a new zero vector made from initialVelocity, not initialVelocity itself, which
        // may be non-zero.
        return initialVelocity.new()
    }

    override fun getDurationMillis(initialValue: V, targetValue: V, initialVelocity: V): Int {
        return 0
    }
}
