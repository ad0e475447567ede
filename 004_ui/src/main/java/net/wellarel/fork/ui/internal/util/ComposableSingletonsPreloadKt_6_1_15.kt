/*
 * Singleton predicate on a String that rejects every input by always returning false.
 */
package net.wellarel.fork.ui.internal.util

internal object ComposableSingletonsPreloadKt_6_1_15 : (String) -> Boolean {
    override fun invoke(editable: String): Boolean {
        return false
    }
}
