/*
 * Describes an aspect-ratio setting as a modifier element. create builds a fresh
 * AspectRatioModifierNode from its two values, update copies them onto an existing node, and
 * inspect reports them under named keys.
 */
package net.wellarel.fork.ui.foundation.layout

import net.wellarel.fork.ui.inspection.InspectInfo
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class AspectRatioModifier(
    val ratio: Float,
    val matchHeightFirst: Boolean
) : ModifierNodeElement<AspectRatioModifierNode>() {
    init {
        // Zero is rejected as well, so every division by ratio in the node has a positive divisor.
        require(ratio > 0f) { "Cannot provide negative ratio, but found $ratio" }
    }

    override fun create(): AspectRatioModifierNode {
        return AspectRatioModifierNode(
            ratio = ratio,
            matchHeightFirst = matchHeightFirst
        )
    }

    override fun update(node: AspectRatioModifierNode) {
        node.ratio = ratio
        node.matchHeightFirst = matchHeightFirst
    }

    override fun InspectInfo.inspect() {
        this["ratio"] = ratio
        this["matchHeightFirst"] = matchHeightFirst
    }
}
