/*
 * Factory functions pick the vector class by argument count; generic helpers copy, overwrite or
 * zero any vector by looping over its size.
 */
package net.wellarel.fork.ui.animation.vector

fun AnimationVector(v1: Float): AnimationVector1D {
    return AnimationVector1D(v1)
}

fun AnimationVector(v1: Float, v2: Float): AnimationVector2D {
    return AnimationVector2D(v1, v2)
}

fun AnimationVector(v1: Float, v2: Float, v3: Float): AnimationVector3D {
    return AnimationVector3D(v1, v2, v3)
}

fun AnimationVector(v1: Float, v2: Float, v3: Float, v4: Float): AnimationVector4D {
    return AnimationVector4D(v1, v2, v3, v4)
}

fun <V : AnimationVector<V>> V.copy(): V {
    // Starts from a zeroed instance of the same type, so the result is a separate object.
    val newVector: V = new()
    for (index: Int in 0 until size) {
        newVector[index] = get(index)
    }
    return newVector
}

fun <V : AnimationVector<V>> V.copyFrom(vector: V) {
    for (index: Int in 0 until size) {
        set(index, vector[index])
    }
}

fun <V : AnimationVector<V>> V.reset() {
    for (index: Int in 0 until size) {
        set(index, 0f)
    }
}

/**
 * Zeroes in place and returns the same instance, for use in call chains.
 */
fun <V : AnimationVector<V>> V.alsoReset(): V {
    reset()
    return this
}
