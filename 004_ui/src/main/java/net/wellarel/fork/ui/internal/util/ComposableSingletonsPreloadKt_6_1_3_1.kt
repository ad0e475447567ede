/*
 * Singleton (Boolean) -> Unit used as the Switch change callback; it ignores the new value.
 */
package net.wellarel.fork.ui.internal.util

internal object ComposableSingletonsPreloadKt_6_1_3_1 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
    }
}
