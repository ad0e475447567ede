package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Stable
import androidx.compose.runtime.compositionLocalOf

import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * How a text marks its selected part.
 */
@Stable
public interface TextSelectionStyle {
    /**
     * Draws the selection over the text. Both providers are read when drawing, so the newest
     * paragraph and range are drawn.
     */
    public fun Modifier.selectionAreaDrawer(
        measuredParagraphProvider: () -> MeasuredParagraph,
        textRangeProvider: () -> TextRange,
    ): Modifier

    public companion object {
        @Stable
        public val Default: TextSelectionStyle = DefaultTextSelectionStyle()
    }
}

/**
 * The selection style of selectable texts below, [TextSelectionStyle.Default] when none is
 * provided.
 */
public val LocalTextSelectionStyle: ProvidableCompositionLocal<TextSelectionStyle> = compositionLocalOf {
    TextSelectionStyle.Default
}
