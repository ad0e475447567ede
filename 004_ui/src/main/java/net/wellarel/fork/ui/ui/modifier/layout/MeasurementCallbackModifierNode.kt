/*
 * Node that runs its stored callback, with no arguments, whenever onMeasured is called on it.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class MeasurementCallbackModifierNode(
    var callback: () -> Unit,
) : ModifierNode(), LayoutCallbackModifierNode {
    override fun onMeasured() {
        callback()
    }
}
