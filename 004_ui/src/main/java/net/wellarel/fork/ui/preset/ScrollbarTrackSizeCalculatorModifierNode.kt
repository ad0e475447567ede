/*
 * Reports a placed element's length along the chosen axis to a callback every time the global
 * placement callback fires.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.node.GlobalLayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class ScrollbarTrackSizeCalculatorModifierNode(
    val trackMainAxisSizeUpdater: (Int) -> Unit,
    val orientation: LayoutOrientation,
) : ModifierNode(), GlobalLayoutCallbackModifierNode {
    override fun onGloballyPlaced(info: LayoutInfo) {
        val trackSize = info.size

        // Vertical takes the height and Horizontal the width, so a 12x300 track in Vertical passes
        // 300 to the updater.
        val trackMainAxisSize = when (orientation) {
            LayoutOrientation.Vertical -> trackSize.height
            LayoutOrientation.Horizontal -> trackSize.width
        }
        trackMainAxisSizeUpdater(trackMainAxisSize)
    }
}
