package net.wellarel.fork.ui.ui.node

import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.layer.GraphicsLayer
import net.wellarel.fork.ui.ui.draw.layer.GraphicsLayerScope
import net.wellarel.fork.ui.ui.draw.layer.ReusableGraphicsLayerScope
import net.wellarel.fork.ui.ui.draw.layer.reset
import net.wellarel.fork.ui.ui.draw.shape.MutableRect
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.draw.shape.constrainBy
import net.wellarel.fork.ui.ui.draw.shape.toRect
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

// Node types whose traversal also covers the coordinator's own (innermost) node
private val IncludeInnermostNodeTypes = NodeType.Layout + NodeType.ParentData + NodeType.LayoutCallback +
        NodeType.GlobalLayoutCallback

val NodeType<*>.includeInnermost: Boolean get() = this in IncludeInnermostNodeTypes

fun DelegatingModifierNode.requireNodeCoordinator(
    type: NodeType<*>
): NodeCoordinator {
    val coordinator = node.coordinator!!
    // For types that skip the innermost node, a coordinator's own node is reached through the
    // inner coordinator, so this node resolves to that one.
    return if (coordinator.node == this && !type.includeInnermost) coordinator.inner!! else coordinator
}

fun NodeCoordinator.traversalOutermostNode(
    type: NodeType<*>
): ModifierNode? {
    // The outermost coordinator starts at the layout node's outermost node. Otherwise the outer
    // coordinator's own node starts the range, or is skipped when the type includes innermost
    // nodes.
    return if (layoutNode.outermostCoordinator == this) layoutNode.nodes.outermostNode
    else if (type.includeInnermost) outer?.node?.inner else outer?.node
}

inline fun <N : DelegatingModifierNode> NodeCoordinator.outermostNode(
    type: NodeType<N>
): N? {
    val end = if (type.includeInnermost) node else node.outer ?: return null
    var current = traversalOutermostNode(type)
    // Stops early once accumulatedTypes shows no node further in carries the type. The end node
    // bounds the range inclusively.
    while (current != null && type in current.accumulatedTypes) {
        if (type in current.types) {
            @Suppress("UNCHECKED_CAST")
            return current as N
        }
        if (current == end) {
            break
        }
        current = current.inner
    }
    return null
}

fun NodeCoordinator.hasNode(type: NodeType<*>): Boolean {
    val current = traversalOutermostNode(type) ?: return false
    return type in current.accumulatedTypes
}

inline fun <N : DelegatingModifierNode> NodeCoordinator.forEachNodeIn(
    type: NodeType<N>,
    block: N.() -> Unit
) {
    val end = if (type.includeInnermost) node else node.outer ?: return
    var current = traversalOutermostNode(type)
    while (current != null && type in current.accumulatedTypes) {
        if (type in current.types) {
            @Suppress("UNCHECKED_CAST")
            (current as N).block()
        }
        if (current == end) {
            break
        }
        current = current.inner
    }
}

inline fun <N : DelegatingModifierNode> NodeCoordinator.forEachNodeOut(
    type: NodeType<N>,
    block: (N) -> Unit
) {
    val end = traversalOutermostNode(type) ?: return
    // Walks the same range as the inward traversals, but inner to outer. It has no
    // accumulatedTypes shortcut.
    var current = if (type.includeInnermost) node else node.outer
    while (current != null) {
        if (type in current.types) {
            @Suppress("UNCHECKED_CAST")
            block(current as N)
        }
        if (current == end) {
            break
        }
        current = current.outer
    }
}

@OptIn(UiInternal::class)
val NodeCoordinator.crossLayoutOuter: NodeCoordinator? get() = outer ?: layoutNode.parent?.innermostCoordinator

inline fun <R> NodeCoordinator.foldIn(
    initial: R,
    acc: (R, NodeCoordinator) -> R
): R {
    var result = initial
    var coordinator: NodeCoordinator? = this
    while (coordinator != null) {
        result = acc(result, coordinator)
        coordinator = coordinator.inner
    }
    return result
}

/**
 * Measures, places, draws and passes pointer events for one stretch of a layout node's chain. The
 * innermost coordinator runs the layout node's measure policy on its children; each layout modifier
 * node adds a coordinator outside it. A coordinator's position is local to [crossLayoutOuter].
 */
abstract class NodeCoordinator internal constructor(
    internal val layoutNode: LayoutNode,
) : Placeable(), Measurable, LayoutInfo {
    /**
     * The node that closes this coordinator's stretch of the chain on the inside.
     */
    abstract val node: ModifierNode

    var outer: NodeCoordinator? = null
        internal set

    var inner: NodeCoordinator? = null
        internal set

    var zIndex: Int = 0
        private set

    private var position: IntOffset = IntOffset.Zero

    lateinit var measureResult: MeasureResult
        private set

    private var layer: GraphicsLayer? = null

    private var placementLayerBlock: (GraphicsLayerScope.() -> Unit)? = null

    protected abstract fun measureContent(constraints: Constraints): MeasureResult

    /**
     * Places what lies inside this coordinator once its own position is known.
     */
    protected abstract fun placeContent()

    /**
     * Filled afresh on each read by the parent-data nodes of this stretch, the inner ones first.
     */
    override val parentData: MutableParentData
        get() {
            val parentData = MutableParentData()
            forEachNodeOut(NodeType.ParentData) { it.modifyParentData(parentData) }
            return parentData
        }

    /**
     * Layout callback nodes hear of every measuring, and they and the draw nodes hear of a new
     * size.
     */
    final override fun measure(constraints: Constraints): Placeable {
        val previousSize = size
        measurementConstraints = constraints
        val result = measureContent(constraints)
        measureResult = result
        measuredSize = IntSize(result.width, result.height)
        forEachNodeIn(NodeType.LayoutCallback) { onMeasured() }
        val newSize = size
        if (newSize != previousSize) {
            forEachNodeIn(NodeType.LayoutCallback) { onSizeChanged(newSize) }
            val drawSize = FloatSize(newSize)
            forEachNodeIn(NodeType.Draw) { onSizeChanged(drawSize) }
        }
        return this
    }

    override fun placeAt(position: IntOffset, zIndex: Int, layerBlock: (GraphicsLayerScope.() -> Unit)?) {
        placeSelf(position, zIndex, layerBlock)
    }

    /**
     * Takes the position, sets up the layer, places the content, then tells the layout callback
     * nodes and records the global ones with the layout node.
     */
    internal fun placeSelf(position: IntOffset, zIndex: Int, layerBlock: (GraphicsLayerScope.() -> Unit)?) {
        this.position = position
        this.zIndex = zIndex
        placementLayerBlock = layerBlock
        updateLayer()
        placeContent()
        forEachNodeIn(NodeType.LayoutCallback) { onPlaced(this@NodeCoordinator) }
        forEachNodeIn(NodeType.GlobalLayoutCallback) { layoutNode.recordGlobalLayoutCallback(this) }
    }

    /**
     * A layer exists while a layer block was given on placement or a graphics layer node lies in
     * this stretch.
     */
    private fun updateLayer() {
        if (placementLayerBlock == null && outermostNode(NodeType.GraphicsLayer) == null) {
            layer = null
            return
        }
        val layer = layer ?: layoutNode.requireOwner().createLayer(::drawContent).also { layer = it }
        layer.move(FloatOffset(position))
        layer.resize(FloatSize(size))
        refreshLayer(layer)
    }

    /**
     * The placement block runs first and the graphics layer nodes after it, outermost first.
     */
    private fun refreshLayer(layer: GraphicsLayer) {
        val scope = ReusableGraphicsLayerScope
        scope.reset()
        placementLayerBlock?.invoke(scope)
        forEachNodeIn(NodeType.GraphicsLayer) { layerBlock(scope) }
        layer.update(scope)
    }

    internal fun onLayoutNodeAffectingMeasurementCommitted() {
        layoutNode.requestMeasurement()
    }

    internal fun onLayoutNodeAffectingModifiersCommitted() {
        layoutNode.requestPlacement()
    }

    internal fun onLayoutNodeAffectingChildrenCommitted() {
        layoutNode.requestPlacement()
    }

    /* Drawing */

    fun draw(canvas: Canvas) {
        val layer = layer
        if (layer == null) {
            val x = position.x.toFloat()
            val y = position.y.toFloat()
            canvas.translate(x, y)
            drawContent(canvas)
            canvas.translate(-x, -y)
        } else {
            var shouldRefresh = layer.isInvalidated
            forEachNodeIn(NodeType.GraphicsLayer) { shouldRefresh = shouldRefresh || shouldAutoRefresh }
            if (shouldRefresh) {
                refreshLayer(layer)
            }
            layer.draw(canvas)
        }
    }

    /**
     * Starts at the outermost draw node of this stretch; without one the inside is drawn directly.
     */
    private fun drawContent(canvas: Canvas) {
        val head = outermostNode(NodeType.Draw)
        if (head != null) {
            drawNode(canvas, head)
        } else {
            drawInner(canvas)
        }
    }

    internal fun drawNode(canvas: Canvas, node: DrawModifierNode) {
        layoutNode.requireOwner().nodeDrawScope.draw(canvas, FloatSize(size), node)
    }

    /**
     * Draws the inner coordinator or, from the innermost one, the placed children in z order.
     */
    internal fun drawInner(canvas: Canvas) {
        val inner = inner
        if (inner != null) {
            inner.draw(canvas)
        } else {
            layoutNode.forEachLayoutChild { child ->
                if (child.isReady) {
                    child.outermostCoordinator.draw(canvas)
                }
            }
        }
    }

    /* Pointer input */

    /**
     * Passes the event, positioned in the outer space, through this stretch: the In pass outer to
     * inner, then the inside (the topmost child first), then the Out pass inner to outer. Each node
     * sees the event in this coordinator's local space and in bounds when it lies inside the size;
     * outside a clipping layer, the inside sees it clipped.
     */
    fun propagatePointerEvent(pointerEvent: PointerEvent) {
        pointerEvent.transform(::fromOuter)
        val (x, y) = pointerEvent.position
        val isInBounds = x >= 0f && y >= 0f && x < width && y < height
        val wasClipped = pointerEvent.isClipped
        forEachNodeIn(NodeType.PointerInput) {
            pointerEvent.isInBounds = isInBounds
            onPointerEvent(PointerEventPass.In, pointerEvent)
        }
        if (!isInBounds && layer?.isClipping == true) {
            pointerEvent.isClipped = true
        }
        val inner = inner
        if (inner != null) {
            inner.propagatePointerEvent(pointerEvent)
        } else {
            layoutNode.forEachLayoutChildReversed { child ->
                if (child.isReady) {
                    child.outermostCoordinator.propagatePointerEvent(pointerEvent)
                }
            }
        }
        pointerEvent.isClipped = wasClipped
        forEachNodeOut(NodeType.PointerInput) {
            pointerEvent.isInBounds = isInBounds
            it.onPointerEvent(PointerEventPass.Out, pointerEvent)
        }
        pointerEvent.transform(::toOuter)
    }

    /* Layout info */

    override val size: IntSize
        get() = IntSize(width, height)

    override val parentInfo: LayoutInfo?
        get() = layoutNode.parent?.innermostCoordinator

    override val innerInfo: LayoutInfo?
        get() = inner

    override val childrenInfo: List<LayoutInfo>
        get() {
            val children = ArrayList<LayoutInfo>()
            layoutNode.forEachLayoutChild { children += it.outermostCoordinator }
            return children
        }

    override fun localPositionOf(other: LayoutInfo, position: FloatOffset): FloatOffset {
        var offset = position
        var coordinator: NodeCoordinator? = other as NodeCoordinator
        while (coordinator != null) {
            offset = coordinator.toOuter(offset)
            coordinator = coordinator.crossLayoutOuter
        }
        ancestors().asReversed().forEach { offset = it.fromOuter(offset) }
        return offset
    }

    override fun localBoundsOf(other: LayoutInfo, clipBounds: Boolean): Rect {
        other as NodeCoordinator
        val rect = MutableRect(0f, 0f, other.width.toFloat(), other.height.toFloat())
        var coordinator: NodeCoordinator? = other
        while (coordinator != null) {
            coordinator.toOuter(rect, clipBounds)
            coordinator = coordinator.crossLayoutOuter
        }
        ancestors().asReversed().forEach { it.fromOuter(rect) }
        return rect.toRect()
    }

    /**
     * This coordinator and every one outside it across layouts, up to the root's outermost.
     */
    private fun ancestors(): List<NodeCoordinator> {
        val list = ArrayList<NodeCoordinator>()
        var coordinator: NodeCoordinator? = this
        while (coordinator != null) {
            list += coordinator
            coordinator = coordinator.crossLayoutOuter
        }
        return list
    }

    private fun toOuter(offset: FloatOffset): FloatOffset {
        return (layer?.map(offset, true) ?: offset) + position
    }

    private fun fromOuter(offset: FloatOffset): FloatOffset {
        val local = offset - position
        return layer?.map(local, false) ?: local
    }

    private fun toOuter(rect: MutableRect, clipBounds: Boolean) {
        val layer = layer
        if (layer != null) {
            if (clipBounds && layer.isClipping) {
                rect.constrainBy(0f, 0f, width.toFloat(), height.toFloat())
            }
            layer.map(rect, true)
        }
        rect.offsetBy(position.x.toFloat(), position.y.toFloat())
    }

    private fun fromOuter(rect: MutableRect) {
        rect.offsetBy(-position.x.toFloat(), -position.y.toFloat())
        layer?.map(rect, false)
    }
}

private fun MutableRect.offsetBy(dx: Float, dy: Float) {
    leftX += dx
    topY += dy
    rightX += dx
    bottomY += dy
}

/**
 * Children in z order, with the children of a virtual child standing in its place.
 */
private fun LayoutNode.forEachLayoutChild(block: (LayoutNode) -> Unit) {
    sortedChildren.forEach { child ->
        if (child.isVirtual) child.forEachLayoutChild(block) else block(child)
    }
}

private fun LayoutNode.forEachLayoutChildReversed(block: (LayoutNode) -> Unit) {
    sortedChildren.forEachReversed { child ->
        if (child.isVirtual) child.forEachLayoutChildReversed(block) else block(child)
    }
}
