/*
 * Describes a modifier element whose node reports a track's main-axis size to
 * trackMainAxisSizeUpdater. As a data class, its equality compares both the updater and the
 * orientation.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class ScrollbarTrackSizeCalculatorModifier(
    val trackMainAxisSizeUpdater: (Int) -> Unit,
    val orientation: LayoutOrientation,
) : ModifierNodeElement<ScrollbarTrackSizeCalculatorModifierNode>() {
    override fun create(): ScrollbarTrackSizeCalculatorModifierNode =
        ScrollbarTrackSizeCalculatorModifierNode(trackMainAxisSizeUpdater, orientation)

    /**
     * Update writes nothing, so an existing node keeps the updater and orientation it was given at
     * create.
     */
    override fun update(node: ScrollbarTrackSizeCalculatorModifierNode) {}

    /**
     * Only orientation is recorded for inspection, and the updater lambda is left out.
     */
    override fun InspectInfo.inspect() {
        set("orientation", orientation)
    }
}
