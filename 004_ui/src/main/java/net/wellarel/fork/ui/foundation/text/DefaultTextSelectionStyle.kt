/*
 * Supplies the default selection look, a blue tint with SrcOrInvertedDst blending, by appending a
 * modifier element that gets the measured paragraph and selected range through providers.
 * Equality, hashing and toString depend only on the two tint fields.
 */
package net.wellarel.fork.ui.foundation.text

import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Color

internal class DefaultTextSelectionStyle(
    val tintColor: Color = Color.Blue,
    val tintBlendMode: BlendMode = BlendMode.SrcOrInvertedDst,
) : TextSelectionStyle {
    /**
     * Providers are passed as functions rather than values, so the element can read the current
     * paragraph and range whenever it calls them.
     */
    override fun Modifier.selectionAreaDrawer(
        measuredParagraphProvider: () -> MeasuredParagraph,
        textRangeProvider: () -> TextRange,
    ): Modifier {
        return this then DefaultTextSelectionStyleModifier(
            tintColor = tintColor,
            tintBlendMode = tintBlendMode,
            measuredParagraphProvider = measuredParagraphProvider,
            textRangeProvider = textRangeProvider,
        )
    }

    /**
     * Two styles with the same tint color and blend mode are equal, whatever their identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DefaultTextSelectionStyle
            && tintColor == other.tintColor
            && tintBlendMode == other.tintBlendMode
    }

    override fun hashCode(): Int {
        // Combines the two field hashes in order, keeping hashCode consistent with equals.
        return 31 * tintColor.hashCode() + tintBlendMode.hashCode()
    }

    override fun toString(): String {
        return "DefaultTextSelectionStyle(tintColor=$tintColor, tintBlendMode=$tintBlendMode)"
    }
}
