package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * The laid-out size and place of one coordinator, given to layout callbacks and pointer input.
 */
interface LayoutInfo {
    val size: IntSize

    /**
     * The content area of the parent layout node, or null for the root.
     */
    val parentInfo: LayoutInfo?

    /**
     * The next coordinator inward in the same layout node, or null for the innermost one.
     */
    val innerInfo: LayoutInfo?

    /**
     * The outermost coordinators of the child layout nodes, in drawing order.
     */
    val childrenInfo: List<LayoutInfo>

    /**
     * Converts [position], local to [other], into this one's local space.
     */
    fun localPositionOf(other: LayoutInfo, position: FloatOffset = FloatOffset.Zero): FloatOffset

    /**
     * The bounds of [other] in this one's local space. With [clipBounds], clipping layers on the
     * way cut the bounds.
     */
    fun localBoundsOf(other: LayoutInfo, clipBounds: Boolean): Rect
}

/**
 * The bounds of this layout in window coordinates.
 */
fun LayoutInfo.boundsInWindow(clipBounds: Boolean): Rect {
    val coordinator = this as NodeCoordinator
    var root: NodeCoordinator = coordinator
    while (true) {
        root = root.crossLayoutOuter ?: break
    }
    val bounds = root.localBoundsOf(coordinator, clipBounds)
    val convertor = coordinator.layoutNode.requireOwner().coordinateConvertor
    val topLeft = convertor.rootToWindow(bounds.topLeft)
    val bottomRight = convertor.rootToWindow(bounds.bottomRight)
    return Rect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y)
}
