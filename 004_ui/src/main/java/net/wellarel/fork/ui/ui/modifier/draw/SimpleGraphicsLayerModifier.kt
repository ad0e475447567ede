/*
 * Carries a fixed set of layer transform values (translation, scale, rotation, origin, alpha and
 * clip) and turns them into a SimpleGraphicsLayerModifierNode. create builds a fresh node from the
 * values. update copies them onto an existing node and then raises its shouldAutoRefresh flag. As
 * a data class, two elements are equal only when all six values are equal.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.layer.TransformOrigin
import net.wellarel.fork.ui.ui.draw.shape.Shape
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.unit.FloatOffset

internal data class SimpleGraphicsLayerModifier(
    val translation: FloatOffset,
    val scaleFactor: ScaleFactor,
    val rotation: Float,
    val transformOrigin: TransformOrigin,
    val alpha: Float,
    val clip: Shape?
) : ModifierNodeElement<SimpleGraphicsLayerModifierNode>() {
    override fun create(): SimpleGraphicsLayerModifierNode {
        return SimpleGraphicsLayerModifierNode(
            translation = translation,
            scaleFactor = scaleFactor,
            rotation = rotation,
            transformOrigin = transformOrigin,
            alpha = alpha,
            clip = clip
        )
    }

    override fun update(node: SimpleGraphicsLayerModifierNode) {
        node.translation = translation
        node.scaleFactor = scaleFactor
        node.rotation = rotation
        node.transformOrigin = transformOrigin
        node.alpha = alpha
        node.clip = clip
        // The flag is raised after all six copies, so it is only set once the node already holds
        // the new values; the node's layerBlock later assigns false to shouldAutoRefresh.
        node.shouldAutoRefresh = true
    }

    /**
     * Reports each of the six values under a name matching its property.
     */
    override fun InspectInfo.inspect() {
        set("translation", translation)
        set("scaleFactor", scaleFactor)
        set("rotation", rotation)
        set("transformOrigin", transformOrigin)
        set("alpha", alpha)
        set("clip", clip)
    }
}
