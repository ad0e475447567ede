/*
 * Stores mutable layer transform values that its element overwrites on update. It exposes them
 * through layerBlock, which copies each one into a GraphicsLayerScope.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.layer.GraphicsLayerScope
import net.wellarel.fork.ui.ui.draw.layer.TransformOrigin
import net.wellarel.fork.ui.ui.draw.shape.Shape
import net.wellarel.fork.ui.ui.node.GraphicsLayerModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.FloatOffset

internal class SimpleGraphicsLayerModifierNode(
    var translation: FloatOffset,
    var scaleFactor: ScaleFactor,
    var rotation: Float,
    var transformOrigin: TransformOrigin,
    var alpha: Float,
    var clip: Shape?
) : ModifierNode(), GraphicsLayerModifierNode {
    override var shouldAutoRefresh: Boolean = false

    /**
     * Inside this block the bare names refer to the scope's properties, so the this@ qualifiers
     * are needed to read the node's own fields. The fields are read each time the block runs, so
     * it always picks up the latest values.
     */
    override val layerBlock: GraphicsLayerScope.() -> Unit = {
        translation = this@SimpleGraphicsLayerModifierNode.translation
        scaleFactor = this@SimpleGraphicsLayerModifierNode.scaleFactor
        rotation = this@SimpleGraphicsLayerModifierNode.rotation
        transformOrigin = this@SimpleGraphicsLayerModifierNode.transformOrigin
        alpha = this@SimpleGraphicsLayerModifierNode.alpha
        clip = this@SimpleGraphicsLayerModifierNode.clip

        shouldAutoRefresh = false
    }
}
