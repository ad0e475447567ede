/*
 * Builds a tree of layout nodes that measure and place themselves through a chain of modifier
 * coordinators built from the current modifier. Inserting, moving and removing children attaches
 * or detaches whole subtrees and asks the owner for a new measurement. Each node goes from
 * NeedsMeasurement to NeedsPlacement in doMeasure and then to Ready in placeAt. Placing the
 * innermost coordinator runs the measure result's placement block, which places the children in
 * turn and gives each one a place order. sortedChildren is a cached copy of children, ordered by
 * zIndex and then place order, and it is rebuilt only after something marks it stale.
 */
package net.wellarel.fork.ui.ui.node

import androidx.compose.runtime.collection.MutableVector
import kotlin.jvm.JvmInline
import net.wellarel.fork.ui.ui.context.owner.Owner
import net.wellarel.fork.ui.ui.draw.layer.GraphicsLayerScope
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasurePolicy
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.layout.errorMeasurePolicy
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

class LayoutNode(
    val isVirtual: Boolean = false
) : Placeable(), Measurable, Remeasurable {
    /* About tree */

    var owner: Owner? = null

    /**
     * The owner of an attached node; throws for a detached one.
     */
    fun requireOwner(): Owner {
        return checkNotNull(owner) { "LayoutNode is not attached to an owner" }
    }

    /**
     * Set in attach to the parent's depth plus one, and left at 0 for a root. Because parent skips
     * virtual nodes, only non-virtual ancestors are counted.
     */
    private var _depth: Int = 0
    val depth: Int
        get() = _depth

    /* About modifier node */

    val nodes: NodeChain = NodeChain(this)

    val innermostCoordinator: NodeCoordinator
        get() = nodes.innermostCoordinator

    val outermostCoordinator: NodeCoordinator
        get() = nodes.outermostCoordinator

    /* About attribute */

    var modifier: Modifier = Modifier
        set(value) {
            // The same modifier returns before updateFrom, so the coordinator chain is not
            // rebuilt.
            if (field == value) {
                return
            }
            field = value
            // The outer coordinator and parent data are read before updateFrom replaces the chain,
            // so old and new can be compared afterwards.
            val oldOutermostCoordinator = outermostCoordinator
            val oldParentData = parentData
            nodes.updateFrom(value)
            val newOutermostCoordinator = outermostCoordinator
            // Measurement is skipped only when the outermost coordinator equals the innermost both
            // before and after the update. Any other case means a wrapping coordinator was added
            // or removed, which can change the size.
            if (oldOutermostCoordinator != innermostCoordinator ||
                newOutermostCoordinator != innermostCoordinator
            ) {
                requestMeasurement()
            }
            val newParentData = newOutermostCoordinator.parentData
            // Each ParentData node reached from the outermost coordinator gets the same parent
            // data object to modify in place.
            newOutermostCoordinator.forEachNodeOut(NodeType.ParentData) { node ->
                node.modifyParentData(newParentData)
            }
            // The parent remeasures only when the parent data has changed, because that is the
            // only case where its view of this child differs.
            if (oldParentData != newParentData) {
                parentData = newParentData
                parent?.requestMeasurement()
            }
        }

    /** The direct parent, virtual or not, as [children] and [sortedChildren] hold it. */
    internal var _parent: LayoutNode? = null
        private set

    /**
     * A virtual parent is skipped recursively, so the children of a virtual node report its
     * nearest non-virtual ancestor.
     */
    val parent: LayoutNode?
        get() {
            val parent = _parent
            if (parent != null) {
                return if (parent.isVirtual) parent.parent else parent
            }
            return null
        }

    var measurePolicy: MeasurePolicy = errorMeasurePolicy
        set(value) {
            if (field == value) {
                return
            }
            field = value
            requestMeasurement()
        }

    /* About child */

    val children: MutableVector<LayoutNode> = MutableVector(4)

    private val _sortedChildren: MutableVector<LayoutNode> = MutableVector(4)

    private var shouldSortChildren: Boolean = true

    /**
     * Rebuilt only when shouldSortChildren was set by insert, move, remove, removeAll, a child's
     * zIndex change or a change in place order. Otherwise the cached vector is returned as it is.
     */
    val sortedChildren: MutableVector<LayoutNode>
        get() {
            if (shouldSortChildren) {
                shouldSortChildren = false
                _sortedChildren.clear()
                _sortedChildren.addAll(children)
                _sortedChildren.sortWith(OrderSorter)
            }
            return _sortedChildren
        }

    /* About measurement and placement */

    override var parentData: ParentData = ParentDataPlaceholder
        private set

    /**
     * The states are ordered NeedsMeasurement < NeedsPlacement < Ready, and requestPlacement
     * relies on that order.
     */
    private var layoutState: LayoutState = LayoutState.NeedsMeasurement

    /**
     * Position, z-index and layer block from the last placeAt are kept so that place() can replay
     * them.
     */
    private var position: IntOffset = IntOffset.Zero

    private var outermostCoordinatorZIndex: Int = 0

    private var layerBlock: (GraphicsLayerScope.() -> Unit)? = null

    /**
     * While true, onInnermostCoordinatorPlaced leaves placeOrder unchanged, so placing one node
     * alone does not take a slot from the parent's counter.
     */
    private var isPlacingIndividually: Boolean = false

    private var zIndex: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            parent?.shouldSortChildren()
        }

    /**
     * This node's index in its parent's last placement pass. It is reset to 0 before each pass,
     * and previousPlaceOrder keeps the old value for comparison.
     */
    private var placeOrder: Int = 0

    private var previousPlaceOrder: Int = 0

    /**
     * The counter that hands out place orders to children while this node's placement block runs.
     */
    private var currentChildPlaceOrder: Int = 0

    /* About callback modifier */

    private var globalLayoutCallbackNodes: MutableVector<GlobalLayoutCallbackModifierNode>? = null

    /* Measure tracking */

    @JvmField
    var shouldIgnoreMeasureRequest: Boolean = false

    /* Layout result */

    val isReady: Boolean
        get() = layoutState == LayoutState.Ready || isVirtual

    /* Tree operation */

    private fun shouldSortChildren() {
        shouldSortChildren = true
    }

    fun insert(index: Int, instance: LayoutNode) {
        // The parent is set before attach so that attach can compute depth from it.
        instance._parent = this
        children.add(index, instance)
        owner?.let { instance.attach(it) }
        shouldSortChildren()
        requestMeasurement()
    }

    fun attach(owner: Owner) {
        // The owner is set before requestMeasurement, so that call reaches the owner. The node's
        // own chain is attached before its children, and owner.onAttach comes last.
        this.owner = owner
        this@LayoutNode.parent?.let { parent ->
            _depth = parent.depth + 1
        }
        nodes.attach()
        children.forEach { it.attach(owner) }
        requestMeasurement()
        owner.onAttach(this)
    }

    fun move(from: Int, to: Int, count: Int) {
        if (from == to) {
            return
        }
        // The target index is shifted to allow for the removed items. For example, from=1, to=4,
        // count=2 gives dst=2, which lands the two items right before the child that was at index
        // 4.
        val dst = if (from > to) to else to - count
        if (count == 1) {
            // For a neighbour one slot away, a swap gives the same result as remove and insert.
            // For example, from=0, to=2 gives dst=1, and swapping 0 and 1 produces [b, a, c].
            if (from == dst + 1 || from == dst - 1) {
                val fromChild = children[from]
                val toChild = children.set(dst, fromChild)
                children[from] = toChild
            } else {
                val childFrom = children.removeAt(from)
                children.add(dst, childFrom)
            }
        } else {
            val subList = children.asMutableList().subList(from, from + count)
            // The range is copied first because clearing the subList removes those items from
            // children itself.
            val copy = subList.toList()
            subList.clear()
            children.addAll(dst, copy)
        }
        shouldSortChildren()
        requestMeasurement()
    }

    fun remove(index: Int, count: Int) {
        if (count == 1) {
            children.removeAt(index).detach()
        } else {
            // Removing from the highest index down keeps the lower indexes valid.
            for (i in index + count - 1 downTo index) {
                children.removeAt(i).detach()
            }
        }
        shouldSortChildren()
        requestMeasurement()
    }

    private fun detach() {
        // The subtree is detached depth-first, children before the node's own chain, and the state
        // and place orders are reset so a node attached again starts out unmeasured.
        children.forEachReversed { it.detach() }
        children.clear()
        nodes.detach()
        globalLayoutCallbackNodes?.clear()
        layoutState = LayoutState.NeedsMeasurement
        placeOrder = 0
        previousPlaceOrder = 0
        owner?.onDetach(this)
        // Cleared after owner.onDetach, so the owner still sees the parent and owner links during
        // that call, and a detached node sends the owner no more requests.
        owner = null
        _parent = null
    }

    fun removeAll() {
        children.forEachReversed { it.detach() }
        children.clear()
        shouldSortChildren()
    }

    /* Layout */

    override fun measure(constraints: Constraints): Placeable {
        doMeasure(constraints)
        return this
    }

    fun doMeasure(constraints: Constraints = measurementConstraints): Boolean {
        // Nothing is measured when the node was already measured with equal constraints, or when
        // it is virtual. For example, a node in NeedsPlacement given its last constraints returns
        // false at once.
        if ((layoutState != LayoutState.NeedsMeasurement && measurementConstraints == constraints) || isVirtual) {
            return false
        }
        val oldMeasuredWidth = measuredWidth
        val oldMeasuredHeight = measuredHeight
        measurementConstraints = constraints
        // Snapshot reads made while measuring are recorded against this node, and a committed
        // change to them calls onCommitAffectingMeasurement.
        requireOwner().snapshotObserver.observeSnapshotReads(this, onCommitAffectingMeasurement) {
            outermostCoordinator.measure(constraints)
        }
        val newMeasuredWidth = outermostCoordinator.measuredWidth
        val newMeasuredHeight = outermostCoordinator.measuredHeight
        // The result says whether the measured size changed, for example from 100x50 to 100x60.
        val changed = oldMeasuredWidth != newMeasuredWidth || oldMeasuredHeight != newMeasuredHeight
        measuredSize = IntSize(newMeasuredWidth, newMeasuredHeight)
        layoutState = LayoutState.NeedsPlacement
        return changed
    }

    override val offsetDelta: IntOffset
        get() = IntOffset.Zero

    override fun placeAt(position: IntOffset, zIndex: Int, layerBlock: (GraphicsLayerScope.() -> Unit)?) {
        // Placement runs only after a measurement. A Ready node ignores the call until
        // requestPlacement or onInnermostCoordinatorPlaced moves it back to NeedsPlacement.
        if (layoutState != LayoutState.NeedsPlacement || isVirtual) {
            return
        }
        this.position = position
        outermostCoordinatorZIndex = zIndex
        this.layerBlock = layerBlock
        // The list is cleared so that callback nodes record themselves again during placeSelf. The
        // owner is told only if at least one did.
        globalLayoutCallbackNodes?.clear()
        val owner = requireOwner()
        owner.snapshotObserver.observeSnapshotReads(this, onCommitAffectingModifiers) {
            with(outermostCoordinator) {
                placeSelf(position, zIndex, layerBlock)
            }
        }
        if (globalLayoutCallbackNodes?.isNotEmpty() == true) {
            owner.recordGlobalLayoutCallbackAwareNode(this)
        }
        layoutState = LayoutState.Ready
    }

    fun place() {
        isPlacingIndividually = true
        placeAt(position, outermostCoordinatorZIndex, layerBlock)
        isPlacingIndividually = false
    }

    fun onInnermostCoordinatorPlaced() {
        // The node's z-index is the sum of the z-indices of all its coordinators
        this.zIndex = outermostCoordinator.foldIn(0) { acc, coordinator ->
            acc + coordinator.zIndex
        }
        if (!isPlacingIndividually) {
            parent?.let {
                // Children take their place order from the parent's counter in the order the
                // parent's placement block places them.
                placeOrder = it.currentChildPlaceOrder
                it.currentChildPlaceOrder++
            }
        }
        currentChildPlaceOrder = 0
        children.forEach { child ->
            child.apply {
                // Ready children are set back to NeedsPlacement so their placeAt runs again in
                // this pass. A child that is not placed keeps placeOrder 0.
                if (layoutState == LayoutState.Ready) {
                    layoutState = LayoutState.NeedsPlacement
                }
                // A virtual child's children are placed by this block too (SubLayout's items).
                if (isVirtual) children.forEach { if (it.layoutState == LayoutState.Ready) it.layoutState = LayoutState.NeedsPlacement }
                previousPlaceOrder = placeOrder
                placeOrder = 0
            }
        }
        requireOwner().snapshotObserver.observeSnapshotReads(this, onCommitAffectingChildren) {
            with(innermostCoordinator.measureResult) {
                placement()
            }
        }
        // Any child whose order differs from the last pass marks the sorted copy stale.
        children.forEach { child ->
            if (child.previousPlaceOrder != child.placeOrder) {
                shouldSortChildren()
            }
        }
    }

    /* Callback modifier */

    fun recordGlobalLayoutCallback(node: GlobalLayoutCallbackModifierNode) {
        val nodes = globalLayoutCallbackNodes ?: run {
            val nodes = MutableVector<GlobalLayoutCallbackModifierNode>(2)
            globalLayoutCallbackNodes = nodes
            nodes
        }
        // Duplicates are ignored, so each node is called at most once per broadcast.
        if (!nodes.contains(node)) {
            nodes += node
        }
    }

    fun broadcastGlobalLayoutCallbacks() {
        globalLayoutCallbackNodes?.forEach {
            // Each node gets the coordinator that the GlobalLayoutCallback node type resolves to.
            it.onGloballyPlaced(it.requireNodeCoordinator(NodeType.GlobalLayoutCallback))
        }
    }

    /* Measure request */

    /**
     * Execute [block] with measure request ignored.
     *
     * @param block the block where measure requests will be ignored
     */
    internal inline fun withMeasureRequestIgnored(block: LayoutNode.() -> Unit) {
        shouldIgnoreMeasureRequest = true
        block(this)
        shouldIgnoreMeasureRequest = false
    }

    fun requestMeasurement() {
        // A detached node has no owner, so only its state changes.
        if (!shouldIgnoreMeasureRequest) {
            layoutState = LayoutState.NeedsMeasurement
            owner?.requestMeasurement(this)
        }
    }

    fun requestPlacement() {
        // Only a node that is already measured (NeedsPlacement or Ready) moves to NeedsPlacement.
        // A node that still needs measurement keeps that state.
        if (layoutState > LayoutState.NeedsMeasurement) {
            layoutState = LayoutState.NeedsPlacement
            owner?.requestPlacement(this)
        }
    }

    override fun forceRemeasure() {
        requestMeasurement()
    }

    @JvmInline
    private value class LayoutState private constructor(private val value: Int) {
        operator fun compareTo(other: LayoutState): Int {
            return value.compareTo(other.value)
        }

        companion object {
            val NeedsMeasurement: LayoutState = LayoutState(0)

            val NeedsPlacement: LayoutState = LayoutState(1)

            val Ready: LayoutState = LayoutState(2)
        }
    }

    companion object {
        /**
         * These are passed to observeSnapshotReads and called with the node when a committed
         * snapshot change touches state read during measure, placeSelf or the children's
         * placement.
         */
        private val onCommitAffectingMeasurement: (LayoutNode) -> Unit = {
            it.outermostCoordinator.onLayoutNodeAffectingMeasurementCommitted()
            if (it.outermostCoordinator == it.innermostCoordinator) {
                it.innermostCoordinator.onLayoutNodeAffectingMeasurementCommitted()
            }
        }

        private val onCommitAffectingModifiers: (LayoutNode) -> Unit = {
            it.outermostCoordinator.onLayoutNodeAffectingModifiersCommitted()
            if (it.outermostCoordinator == it.innermostCoordinator) {
                it.innermostCoordinator.onLayoutNodeAffectingModifiersCommitted()
            }
        }

        private val onCommitAffectingChildren: (LayoutNode) -> Unit = {
            it.outermostCoordinator.onLayoutNodeAffectingChildrenCommitted()
            if (it.outermostCoordinator == it.innermostCoordinator) {
                it.innermostCoordinator.onLayoutNodeAffectingChildrenCommitted()
            }
        }

        /**
         * Children are sorted by zIndex and then by placeOrder. For example, (z 0, order 2) sorts
         * before (z 1, order 0), and (z 0, order 1) before (z 0, order 2).
         */
        private val OrderSorter = Comparator<LayoutNode> { l1, l2 ->
            val zIndexComparison = l1.zIndex.compareTo(l2.zIndex)
            if (zIndexComparison == 0) {
                l1.placeOrder.compareTo(l2.placeOrder)
            } else {
                zIndexComparison
            }
        }

        @PublishedApi
        internal val Constructor: () -> LayoutNode = { LayoutNode() }

        @PublishedApi
        internal val VirtualConstructor: () -> LayoutNode = { LayoutNode(isVirtual = true) }

        @PublishedApi
        internal val SetModifier: LayoutNode.(Modifier) -> Unit = { modifier = it }

        @PublishedApi
        internal val SetMeasurePolicy: LayoutNode.(MeasurePolicy) -> Unit = { measurePolicy = it }
    }
}
