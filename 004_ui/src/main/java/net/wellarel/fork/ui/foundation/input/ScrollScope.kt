/*
 * The receiver for scroll blocks; scrollBy returns the part of the amount that was actually
 * applied.
 */
package net.wellarel.fork.ui.foundation.input

interface ScrollScope {
    fun scrollBy(amount: Float): Float
}
