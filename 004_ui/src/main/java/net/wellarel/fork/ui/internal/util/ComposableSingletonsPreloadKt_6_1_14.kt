/*
 * Singleton (Boolean) -> Unit callback that ignores the Boolean it receives.
 */
package net.wellarel.fork.ui.internal.util

internal object ComposableSingletonsPreloadKt_6_1_14 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
    }
}
