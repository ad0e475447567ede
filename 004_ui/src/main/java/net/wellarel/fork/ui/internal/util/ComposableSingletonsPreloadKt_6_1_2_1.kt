/*
 * Singleton (Float, Float) -> Unit callback that receives curValue and veloc and ignores both.
 */
package net.wellarel.fork.ui.internal.util

internal object ComposableSingletonsPreloadKt_6_1_2_1 : (Float, Float) -> Unit {
    override fun invoke(curValue: Float, veloc: Float) {
    }
}
