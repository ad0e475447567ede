/*
 * Describes the selection tint as a modifier element. create builds a
 * DefaultTextSelectionStyleModifierNode from the four fields, and update copies those same four
 * fields onto an existing node. As a data class it compares by all four fields, the provider
 * functions included.
 */
package net.wellarel.fork.ui.foundation.text

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.canvas.BlendMode
import net.wellarel.fork.ui.ui.draw.text.TextRange
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.util.common.Color

internal data class DefaultTextSelectionStyleModifier(
    val tintColor: Color,
    val tintBlendMode: BlendMode,
    val measuredParagraphProvider: () -> MeasuredParagraph,
    val textRangeProvider: () -> TextRange,
) : ModifierNodeElement<DefaultTextSelectionStyleModifierNode>() {
    override fun create(): DefaultTextSelectionStyleModifierNode {
        return DefaultTextSelectionStyleModifierNode(
            tintColor = tintColor,
            tintBlendMode = tintBlendMode,
            measuredParagraphProvider = measuredParagraphProvider,
            textRangeProvider = textRangeProvider,
        )
    }

    /**
     * Every field is overwritten, so an existing node takes on changed tint settings or new
     * providers in place.
     */
    override fun update(node: DefaultTextSelectionStyleModifierNode) {
        node.tintColor = tintColor
        node.tintBlendMode = tintBlendMode
        node.measuredParagraphProvider = measuredParagraphProvider
        node.textRangeProvider = textRangeProvider
    }

    /**
     * Only the tint fields are reported; the provider functions are left out of inspection.
     */
    override fun InspectInfo.inspect() {
        this["tintColor"] = tintColor
        this["tintBlendMode"] = tintBlendMode
    }
}
