/*
 * Node that implements both the layout-callback and remeasurement-callback interfaces, and
 * forwards the Remeasurable it is handed to its stored callback.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.Remeasurable
import net.wellarel.fork.ui.ui.node.RemeasurementCallback

internal class RemeasurementModifierNode(
    var callback: (Remeasurable) -> Unit,
) : ModifierNode(), LayoutCallbackModifierNode, RemeasurementCallback {
    /**
     * The handle is passed on unchanged, so the callback can keep it and use it later.
     */
    override fun onRemeasurementAvailable(remeasurable: Remeasurable) {
        callback(remeasurable)
    }
}
