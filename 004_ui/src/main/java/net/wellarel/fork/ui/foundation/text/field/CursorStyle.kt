/*
 * Defines how a text cursor is drawn. A style adds a drawing modifier that reads the paragraph and
 * the cursor anchor through providers when it needs them. Default is built from white.
 */
package net.wellarel.fork.ui.foundation.text.field

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.foundation.text.MeasuredParagraph
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Color

@Stable
interface CursorStyle {
    fun Modifier.cursorDrawer(
        measuredParagraphProvider: () -> MeasuredParagraph?,
        cursorAnchorProvider: () -> CursorAnchor,
        defaultHeight: Float,
        isReadOnly: Boolean
    ): Modifier

    companion object {
        @Stable
        val Default: CursorStyle = CursorStyle(Color.white)
    }
}
