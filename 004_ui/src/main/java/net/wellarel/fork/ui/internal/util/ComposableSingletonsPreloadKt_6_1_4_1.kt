/*
 * Singleton (Float) -> Unit callback that receives a fraction and ignores it.
 */
package net.wellarel.fork.ui.internal.util

internal object ComposableSingletonsPreloadKt_6_1_4_1 : (Float) -> Unit {
    override fun invoke(fraction: Float) {
    }
}
