package net.wellarel.fork.ui.foundation.layout.lazy.layout

/**
 * The value one interval of lazy content carries: it gives the key of each of its items by the
 * item's index within the interval.
 */
interface LazyLayoutIntervalContent {
    fun getKey(index: Int): Any
}
