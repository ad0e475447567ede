/*
 * Singleton parameterless composable that emits a single Text with the fixed string "Preload".
 */
package net.wellarel.fork.ui.internal.util

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.preset.Text

internal object ComposableSingletonsPreloadKt_5 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = "Preload")
    }
}
