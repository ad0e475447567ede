/*
 * Singleton (Int) -> Unit callback that ignores its argument and does nothing.
 */
package net.wellarel.fork.ui.internal.util

internal object ComposableSingletonsPreloadKt_6_1_10_1 : (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
