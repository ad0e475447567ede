@file:JvmName("MutableVectorKt")

package net.wellarel.fork.ui.util

import androidx.compose.runtime.collection.MutableVector

/**
 * The elements in order, unboxed.
 */
fun MutableVector<Int>.toIntArray(): IntArray {
    return IntArray(size) { this[it] }
}
