/*
 * Keeps a doubly linked chain of modifier nodes in step with a modifier's elements, reusing or
 * updating nodes where it can instead of rebuilding them. updateFrom flattens the modifier into a
 * vector and compares it with the previous one. It handles an unchanged length, an empty old list
 * and an empty new list directly, and otherwise runs a Myers diff whose callbacks edit the chain
 * through ModifierDiffer. While this runs, a shared sentinel sits outside the outermost node, and
 * trim removes it afterwards. Coordinators are then relinked, and nodes are attached only when the
 * layout node has an owner.
 */
package net.wellarel.fork.ui.ui.node

import androidx.compose.runtime.collection.MutableVector
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.util.common.diff.Differ
import net.wellarel.fork.util.common.diff.myersDiff

class NodeChain(private val layoutNode: LayoutNode) {
    /**
     * The elements applied by the last updateFrom; buffer is a cleared vector kept for reuse as
     * the next call's new list.
     */
    private var elements: MutableVector<ModifierNodeElement<*>>? = null
    private var buffer: MutableVector<ModifierNodeElement<*>>? = null

    val innermostCoordinator: NodeCoordinator = InnermostCoordinator(layoutNode)
    private var _outermostCoordinator: NodeCoordinator = innermostCoordinator
    val outermostCoordinator: NodeCoordinator
        get() = _outermostCoordinator

    val innermostNode: ModifierNode
        get() = innermostCoordinator.node

    private var _outermostNode: ModifierNode = innermostNode
    val outermostNode: ModifierNode
        get() = _outermostNode

    private var differ: ModifierDiffer? = null

    private fun getOrCreateDiffer(): ModifierDiffer {
        return differ ?: ModifierDiffer().also { differ = it }
    }

    fun updateFrom(modifier: Modifier) {
        var shouldAttach = false
        var shouldUpdateCoordinators = false

        val old = elements ?: MutableVector<ModifierNodeElement<*>>(8)
        val vector = buffer ?: MutableVector<ModifierNodeElement<*>>(8)
        // Index 0 ends up as the outermost element and the last index as the one next to
        // innermostNode, since the oldSize == 0 branch links them from the last index outward.
        modifier.fold(Unit) { _, element ->
            vector.add(element as ModifierNodeElement<*>)
        }
        val oldSize = old.size
        val newSize = vector.size

        var accumulatedTypes = NodeTypes.Any

        // Padding the tail in order to apply the diff.
        pad()

        // With equal sizes, walks from the innermost element outward, keeping equal nodes and
        // updating same-class ones in place. It stops at the first element of a different class.
        // Each visited node gets the combined types of itself and every node inside it.
        if (oldSize == newSize) {
            var node: ModifierNode? = innermostNode.outer
            var i = newSize - 1
            while (i >= 0 && node != null) {
                val oldElement = old[i]
                val newElement = vector[i]

                when (oldElement.compare(newElement)) {
                    Identity.Same -> {}
                    Identity.Like -> newElement.updateUnsafe(node)
                    Identity.Different -> {
                        // Step back so the diff starts from the last matching node
                        i += 1
                        node = node.inner
                        break
                    }
                }
                i -= 1

                accumulatedTypes += node.types
                node.accumulatedTypes = accumulatedTypes

                node = node.outer
            }
            // If every element matched, i ends at -1 and no diff runs.
            if (i > 0) {
                check(node != null)
                shouldAttach = true
                shouldUpdateCoordinators = true

                diffedUpdateFrom(
                    node = node,
                    old = old,
                    new = vector,
                    oldSize = i,
                    newSize = i
                )
            }
        } else if (oldSize == 0) {
            shouldAttach = true
            shouldUpdateCoordinators = true

            // linking from innermost node to outermost
            vector.foldRight(innermostNode) { element, acc ->
                val node = element.createTyped()
                accumulatedTypes += node.types
                node.accumulatedTypes = accumulatedTypes
                node.join(acc)
                node
            }
        } else if (newSize == 0) {
            shouldUpdateCoordinators = true

            // Stops at the sentinel, which pad placed outside the last real node.
            var node: ModifierNode? = innermostNode.outer
            while (node != null && node != PaddingOutermost) {
                val nextNode = node.outer
                if (node.isAttached) node.detach()
                node.leave()
                node = nextNode
            }
        } else {
            shouldAttach = true
            shouldUpdateCoordinators = true

            diffedUpdateFrom(
                node = innermostNode,
                old = old,
                new = vector,
                oldSize = oldSize,
                newSize = newSize
            )
        }

        // Finishing the diff session. Cleaning up the padding.
        trim()

        // Swaps the two vectors, so a later call allocates nothing new unless it grows them.
        elements = vector
        old.clear()
        buffer = old

        if (shouldUpdateCoordinators) updateCoordinators()
        if (shouldAttach && layoutNode.owner != null) attach()
    }

    private fun pad() {
        // Fails if a session is already open. The sentinel lets diff callbacks read node.outer
        // without meeting null at the outer end.
        check(outermostNode != PaddingOutermost)
        outermostNode.outer = PaddingOutermost
        PaddingOutermost.inner = outermostNode
        _outermostNode = PaddingOutermost
    }

    private fun diffedUpdateFrom(
        node: ModifierNode,
        old: MutableVector<ModifierNodeElement<*>>,
        new: MutableVector<ModifierNodeElement<*>>,
        oldSize: Int,
        newSize: Int
    ) {
        val differ = getOrCreateDiffer()
        differ.updateFrom(
            node = node,
            old = old,
            new = new
        )
        myersDiff.execute(
            differ = differ,
            oldSize = oldSize,
            newSize = newSize
        )
    }

    private fun trim() {
        check(outermostNode == PaddingOutermost)
        // If no real node remains outside innermostNode, leave has already pointed the sentinel's
        // inner link at innermostNode. The null fallback covers the case where it points nowhere.
        _outermostNode = PaddingOutermost.inner ?: innermostNode
        outermostNode.outer = null
        PaddingOutermost.inner = null
    }

    private fun updateCoordinators() {
        // Non-layout nodes share the coordinator of the nearest layout node inside them, or
        // innermostCoordinator if there is none. For nodes A (draw), B (layout) and C (draw) going
        // outward, A gets innermostCoordinator, B gets its own coordinator linked outside it, and
        // C shares B's.
        var c = innermostCoordinator
        innermostNode.forEachOut { n ->
            if (n !is LayoutModifierNode) {
                n.updateCoordinator(c)
                return@forEachOut
            }
            // An attached layout node keeps its existing coordinator and only has its measureNode
            // refreshed; an unattached one gets a new coordinator.
            val next = if (n.isAttached) {
                (n.coordinator as LayoutModifierNodeCoordinator).also { it.measureNode = n }
            } else {
                LayoutModifierNodeCoordinator(layoutNode, n).also { n.updateCoordinator(it) }
            }
            c.outer = next
            next.inner = c
            c = next
        }
        c.outer = null
        _outermostCoordinator = c
    }

    fun attach() {
        // Walks inward from the outermost node, attaching only nodes that are not yet attached.
        outermostNode.forEachIn { n ->
            if (!n.isAttached) n.attach()
        }
    }

    fun detach() {
        innermostNode.forEachOut { n ->
            if (n.isAttached) n.detach()
        }
    }

    /**
     * Holds a cursor node. Each callback acts on the node just outside the cursor: insert adds a
     * node there and moves onto it, update moves onto it, and remove unlinks it without moving.
     * The chain is therefore edited one step outward at a time.
     */
    private inner class ModifierDiffer : Differ {
        private lateinit var node: ModifierNode
        private lateinit var old: MutableVector<ModifierNodeElement<*>>
        private lateinit var new: MutableVector<ModifierNodeElement<*>>

        private var accumulatedTypes: NodeTypes = NodeTypes.Any

        fun updateFrom(
            node: ModifierNode,
            old: MutableVector<ModifierNodeElement<*>>,
            new: MutableVector<ModifierNodeElement<*>>,
        ) {
            this.node = node
            this.old = old
            this.new = new
            // Seeds the running types from the start node, so nodes placed outside it build on the
            // types already accumulated inward.
            this.accumulatedTypes = node.accumulatedTypes
        }

        override fun insert(newIndex: Int) {
            val node = new[newIndex].createTyped()
            accumulatedTypes += node.types
            node.accumulatedTypes = accumulatedTypes
            node.join(this.node)
            this.node = node
        }

        override fun remove(oldIndex: Int) {
            val node = checkNotNull(this.node.outer)
            if (node.isAttached) node.detach()
            node.leave()
        }

        override fun update(
            oldIndex: Int,
            newIndex: Int
        ) {
            val node = checkNotNull(this.node.outer)
            val oldElement = old[oldIndex]
            val newElement = new[newIndex]
            if (oldElement.compare(newElement) == Identity.Like) {
                newElement.updateUnsafe(node)
            }
            accumulatedTypes += node.types
            node.accumulatedTypes = accumulatedTypes
            this.node = node
        }

        override fun compare(
            oldIndex: Int,
            newIndex: Int
        ): Boolean {
            // Same and Like both count as a match, so the diff keeps same-class elements and
            // update refreshes them in place.
            return old[oldIndex].compare(new[newIndex]) != Identity.Different
        }
    }
}

@Suppress("UNCHECKED_CAST")
private fun <N : ModifierNode> ModifierNodeElement<N>.createTyped(): ModifierNode {
    val node = create()
    node.types = NodeTypes.from(node)
    return node
}

@Suppress("UNCHECKED_CAST")
private fun <N : ModifierNode> ModifierNodeElement<N>.updateUnsafe(node: ModifierNode) {
    update(node as N)
}

/**
 * Equal elements need nothing. Elements of the same class can update the existing node, and
 * anything else needs a new node.
 */
private fun ModifierNodeElement<*>.compare(element: ModifierNodeElement<*>): Identity {
    return when {
        element == this -> Identity.Same
        element.javaClass == this.javaClass -> Identity.Like
        else -> Identity.Different
    }
}

private enum class Identity {
    Same,
    Like,
    Different,
}

/**
 * A single sentinel shared by every chain in this file. trim clears its inner link after each
 * session.
 */
private val PaddingOutermost = object : ModifierNode() {
    override fun toString(): String = "PaddingOutermost"
}

/**
 * Inserts this node directly outside inner, taking over inner's previous outer neighbour.
 */
private fun ModifierNode.join(inner: ModifierNode) {
    outer = inner.outer
    this.inner = inner
    inner.outer = this
    outer?.inner = this
}

/**
 * Links the two neighbours to each other and clears this node's own links.
 */
private fun ModifierNode.leave() {
    inner?.outer = outer
    outer?.inner = inner
    inner = null
    outer = null
}
