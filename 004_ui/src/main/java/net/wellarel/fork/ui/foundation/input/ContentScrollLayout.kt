package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import kotlin.math.roundToInt

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.constrainHeight
import net.wellarel.fork.ui.ui.layout.constrainWidth
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.LayoutModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

/**
 * Lets the content keep its full width and shows the part of it that [state] scrolls to.
 */
@Stable
fun Modifier.horizontalContentScrollLayout(state: ContentScrollState): Modifier =
    this then ContentScrollLayoutModifier(state, LayoutOrientation.Horizontal)

/**
 * Lets the content keep its full height and shows the part of it that [state] scrolls to.
 */
@Stable
fun Modifier.verticalContentScrollLayout(state: ContentScrollState): Modifier =
    this then ContentScrollLayoutModifier(state, LayoutOrientation.Vertical)

private data class ContentScrollLayoutModifier(
    val state: ContentScrollState,
    val orientation: LayoutOrientation,
) : ModifierNodeElement<ContentScrollLayoutModifierNode>() {
    override fun create(): ContentScrollLayoutModifierNode = ContentScrollLayoutModifierNode(state, orientation)

    /**
     * A new state is detached from here and attached on the next placement.
     */
    override fun update(node: ContentScrollLayoutModifierNode) {
        if (node.state != state) {
            node.state.detach()
            node.state = state
        }
        node.orientation = orientation
    }
}

private class ContentScrollLayoutModifierNode(
    var state: ContentScrollState,
    var orientation: LayoutOrientation,
) : ModifierNode(), LayoutModifierNode, LayoutCallbackModifierNode {
    override fun measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val isHorizontal = orientation == LayoutOrientation.Horizontal
        // The content is unbounded along the axis, so it keeps its full length there.
        val contentConstraints = if (isHorizontal) {
            constraints.copy(minWidth = 0, maxWidth = Constraints.Unlimited)
        } else {
            constraints.copy(minHeight = 0, maxHeight = Constraints.Unlimited)
        }
        val placeable = measurable.measure(contentConstraints)
        val width = constraints.constrainWidth(placeable.width)
        val height = constraints.constrainHeight(placeable.height)
        if (isHorizontal) {
            state.updateSizes(width, placeable.width)
        } else {
            state.updateSizes(height, placeable.height)
        }
        return MeasureResult(width, height) {
            // The offset is read on placement, so scrolling only places the content again. With
            // offset 30 the content starts 30 before the viewport.
            val offset = state.offset.roundToInt()
            if (isHorizontal) placeable.place(-offset, 0) else placeable.place(0, -offset)
        }
    }

    override fun onPlaced(info: LayoutInfo) {
        state.attach(info, orientation)
    }

    override fun onDetach() {
        state.detach()
    }
}
