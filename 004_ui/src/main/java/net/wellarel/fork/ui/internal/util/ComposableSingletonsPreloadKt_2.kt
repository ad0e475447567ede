/*
 * Singleton composable for a BoxScope, which it ignores; it emits a TextDivider with
 * Paragraph.Empty content and serves as PanelInset content in ComposableSingletonsPreloadKt_3.
 */
package net.wellarel.fork.ui.internal.util

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.layout.BoxScope
import net.wellarel.fork.ui.preset.TextDivider
import net.wellarel.fork.ui.ui.draw.text.Paragraph

internal object ComposableSingletonsPreloadKt_2 : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        TextDivider(content = Paragraph.Empty)
    }
}
