/*
 * Singleton parameterless composable that, on each invocation, emits one Icon built from
 * Icons8.TextureSpec and Icons8.Sword.
 */
package net.wellarel.fork.ui.internal.util

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.preset.Icon
import net.wellarel.fork.ui.preset.icons.Icons8
import net.wellarel.fork.ui.preset.icons.Sword

internal object ComposableSingletonsPreloadKt_1 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons8.TextureSpec,
            Icons8.Sword
        )
    }
}
