/*
 * Builds and refreshes the node that draws a horizontal divider broken around centred text. create
 * passes all four values to a new node, while update reassigns the brush, thickness and padding on
 * an existing node instead of making a new one.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * Modifier that draws two lines besides the content based on [textWidthProvider] and
 * [innerPadding].
 */
internal data class TextDividerModifier(
    val textWidthProvider: () -> Float,
    val lineBrush: Brush,
    val lineThickness: Int,
    val innerPadding: Int,
) : ModifierNodeElement<TextDividerModifierNode>() {
    override fun create(): TextDividerModifierNode =
        TextDividerModifierNode(textWidthProvider, lineBrush, lineThickness, innerPadding)

    override fun update(node: TextDividerModifierNode) {
        node.lineBrush = lineBrush
        node.lineThickness = lineThickness
        node.innerPadding = innerPadding
    }

    /**
     * Exposes the styling values to inspection tooling.
     */
    override fun InspectInfo.inspect() {
        set("lineBrush", lineBrush)
        set("lineThickness", lineThickness)
        set("innerPadding", innerPadding)
    }
}
