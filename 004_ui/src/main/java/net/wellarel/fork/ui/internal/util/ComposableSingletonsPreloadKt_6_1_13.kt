/*
 * Singleton (Int) -> Unit callback with an empty body, a separate object from _6_1_12.
 */
package net.wellarel.fork.ui.internal.util

internal object ComposableSingletonsPreloadKt_6_1_13 : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
