/*
 * Converts values of type S to and from animation vectors of type V.
 */
package net.wellarel.fork.ui.animation.vector

interface VectorConvertor<S, V : AnimationVector<V>> {
    fun convertToVector(source: S): V

    fun convertFromVector(vector: V): S
}
