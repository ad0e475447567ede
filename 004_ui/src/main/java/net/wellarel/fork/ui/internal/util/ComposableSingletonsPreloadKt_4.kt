/*
 * Singleton parameterless composable whose body is empty, so invoking it emits nothing.
 */
package net.wellarel.fork.ui.internal.util

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPreloadKt_4 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
    }
}
