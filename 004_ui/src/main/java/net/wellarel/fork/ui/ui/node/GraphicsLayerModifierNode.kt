package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.draw.layer.GraphicsLayerScope

/**
 * A node that draws its coordinator through a graphics layer set up by [layerBlock].
 */
interface GraphicsLayerModifierNode : DelegatingModifierNode {
    /**
     * While true, the layer runs [layerBlock] again before the next draw.
     */
    var shouldAutoRefresh: Boolean

    val layerBlock: GraphicsLayerScope.() -> Unit
}
