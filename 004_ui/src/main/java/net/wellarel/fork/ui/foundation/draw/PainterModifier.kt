/*
 * Describes a painter drawn behind the content as a modifier element. create builds a
 * PainterModifierNode from painter, alignment and contentScale, and update writes the same three
 * values onto an existing node instead of building a new one.
 */
package net.wellarel.fork.ui.foundation.draw

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.ContentScale
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class PainterModifier(
    val painter: Painter,
    val alignment: Alignment,
    val contentScale: ContentScale
) : ModifierNodeElement<PainterModifierNode>() {
    override fun create(): PainterModifierNode {
        return PainterModifierNode(painter, alignment, contentScale)
    }

    /**
     * All three fields are replaced together, so the node never mixes old and new settings.
     */
    override fun update(node: PainterModifierNode) {
        node.painter = painter
        node.alignment = alignment
        node.contentScale = contentScale
    }

    override fun InspectInfo.inspect() {
        set("painter", painter)
        set("alignment", alignment)
        set("contentScale", contentScale)
    }
}
