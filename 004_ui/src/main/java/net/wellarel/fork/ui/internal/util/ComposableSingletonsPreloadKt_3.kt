/*
 * Singleton composable that ignores its BoxScope and emits a PanelInset whose content is
 * ComposableSingletonsPreloadKt_2, so one call composes the inset and the divider together.
 */
package net.wellarel.fork.ui.internal.util

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.layout.BoxScope
import net.wellarel.fork.ui.preset.PanelInset

internal object ComposableSingletonsPreloadKt_3 : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        PanelInset(content = ComposableSingletonsPreloadKt_2)
    }
}
