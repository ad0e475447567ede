/*
 * Implements VectorConvertor by delegating each direction to a lambda supplied at construction, so
 * a converter needs no subclass.
 */
package net.wellarel.fork.ui.animation.vector

internal class SimpleVectorConvertor<S, V : AnimationVector<V>>(
    val toVector: (source: S) -> V,
    val fromVector: (vector: V) -> S
) : VectorConvertor<S, V> {
    override fun convertToVector(source: S): V {
        return toVector(source)
    }

    override fun convertFromVector(vector: V): S {
        return fromVector(vector)
    }
}
