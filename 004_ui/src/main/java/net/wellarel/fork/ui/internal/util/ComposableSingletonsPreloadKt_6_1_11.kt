/*
 * Singleton callback taking a CoroutineScope and doing nothing with it, launching no work.
 */
package net.wellarel.fork.ui.internal.util

import kotlinx.coroutines.CoroutineScope

internal object ComposableSingletonsPreloadKt_6_1_11 : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
    }
}
