/*
 * Singleton (Int) -> Unit callback; the Int is accepted and discarded.
 */
package net.wellarel.fork.ui.internal.util

internal object ComposableSingletonsPreloadKt_6_1_12 : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
