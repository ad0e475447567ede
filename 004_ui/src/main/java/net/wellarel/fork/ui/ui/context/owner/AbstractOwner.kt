/*
 * Hosts a Compose composition over a LayoutNode tree and runs its frames. setContent builds the
 * composition once and attaches the root, and later calls only swap the content state. Measure and
 * placement requests queue nodes in depth-ordered sets. draw drains that queue, fires global
 * layout callbacks for recorded nodes, then draws the root's outermost coordinator onto the
 * canvas. Key events go to the focus owner, pointer events are moved into root coordinates and
 * sent down from the root, and text input is emitted to the dispatcher's flow; dispose undoes
 * setContent.
 */
package net.wellarel.fork.ui.ui.context.owner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import net.wellarel.fork.ui.ui.context.LocalContextProvider
import net.wellarel.fork.ui.ui.context.focus.FocusOwner
import net.wellarel.fork.ui.ui.context.focus.FocusOwnerImpl
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.layer.DefaultGraphicsLayer
import net.wellarel.fork.ui.ui.draw.layer.GraphicsLayer
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.LayoutNodeApplier
import net.wellarel.fork.ui.ui.node.NodeDrawScope
import java.util.TreeSet
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

public abstract class AbstractOwner(
    private val compositionContext: CompositionContext,
    override val container: OwnerContainer,
    override val shouldReceiveEvents: Boolean,
) : Owner {
    // Runs observed callbacks immediately
    override val snapshotObserver: OwnerSnapshotObserver = OwnerSnapshotObserver { callback -> callback() }

    /**
     * Adds a SupervisorJob whose parent is the composition's effect Job, so one failing child
     * coroutine does not cancel its siblings, and dispose can cancel just this owner's coroutines
     * with cancelChildren.
     */
    override val coroutineContext: CoroutineContext = compositionContext.effectCoroutineContext.let { context ->
        context + SupervisorJob(context[Job])
    }

    override val nodeDrawScope: NodeDrawScope = NodeDrawScope()

    override val focusOwner: FocusOwner = FocusOwnerImpl()

    /**
     * Nodes waiting for measure or placement, sorted by ascending depth so shallower nodes come
     * out first; spareSet is swapped in while draining so requests made meanwhile land in a fresh
     * set.
     */
    private var pendingNodes: TreeSet<LayoutNode> = TreeSet(LayoutNodeSorter)
    private var spareSet: TreeSet<LayoutNode> = TreeSet(LayoutNodeSorter)

    /**
     * Drained on every draw, so a node gets one broadcast per registration.
     */
    private val globalLayoutCallbackAwareNodes: TreeSet<LayoutNode> = TreeSet(LayoutNodeSorter)

    private var composition: Composition? = null
    /**
     * Kept in snapshot state so replacing it in setContent recomposes the existing composition
     * instead of building a new one.
     */
    private var contentLambda: @Composable () -> Unit by mutableStateOf(InitialContentLambda)

    /**
     * Used only when measuring the root.
     */
    public open val constraints: Constraints
        get() = Constraints.Maximum

    override fun setContent(content: @Composable () -> Unit) {
        contentLambda = content

        // Once composed, a later call has already updated contentLambda and stops here.
        if (composition != null) {
            return
        }

        snapshotObserver.start()

        val newComposition = Composition(LayoutNodeApplier(root), compositionContext)
        // The lambda reads contentLambda, so the composition follows later setContent calls;
        // LocalContextProvider hands this owner to the content.
        newComposition.setContent {
            LocalContextProvider(
                owner = this,
                content = contentLambda,
            )
        }
        composition = newComposition

        // dispose sets composition back to null, which lets a later setContent build a new
        // composition.
        root.attach(this)
    }

    override fun dispose() {
        // Before setContent or on a repeated call there is nothing to tear down, so this returns.
        if (composition == null) {
            return
        }

        snapshotObserver.stop()

        pendingNodes.clear()
        spareSet.clear()

        composition?.dispose()
        composition = null

        coroutineContext.cancelChildren(CancellationException("The Owner has been disposed"))

        globalLayoutCallbackAwareNodes.clear()

        nodeDrawScope.reset()
    }

    override fun onAttach(node: LayoutNode) {
    }

    override fun onDetach(node: LayoutNode) {
        // Drops snapshot observations recorded for the detached node.
        snapshotObserver.clear(node)
    }

    override fun recordGlobalLayoutCallbackAwareNode(node: LayoutNode) {
        globalLayoutCallbackAwareNodes.add(node)
    }

    override fun createLayer(drawer: (Canvas) -> Unit): GraphicsLayer {
        return DefaultGraphicsLayer(drawer)
    }

    override fun requestMeasurement(node: LayoutNode) {
        // Both kinds of request share one queue; doMeasureAndPlace decides per node what runs.
        pendingNodes.add(node)
    }

    override fun requestPlacement(node: LayoutNode) {
        pendingNodes.add(node)
    }

    override fun draw() {
        // Layout settles before global layout callbacks fire, and both happen before drawing.
        measureAndPlace()

        broadcastGlobalLayoutCallbacks()

        doDraw()
    }

    private fun measureAndPlace() {
        if (pendingNodes.isEmpty()) {
            return
        }

        // Each round swaps the sets, drains the old one and repeats while new requests arrived.
        // Example: a depth-3 node whose doMeasure returns true asks its depth-2 parent to
        // remeasure; if that reaches this owner, the parent runs next round.
        do {
            val nodes = pendingNodes
            pendingNodes = spareSet
            spareSet = nodes

            while (nodes.isNotEmpty()) {
                val node = nodes.pollFirst() ?: continue

                doMeasureAndPlace(node)
            }
        } while (pendingNodes.isNotEmpty())
    }

    private fun doMeasureAndPlace(node: LayoutNode) {
        // A non-root node whose doMeasure returns true is not placed; its parent is asked to
        // remeasure. The root is measured against constraints and always placed.
        if (node !== root) {
            if (node.doMeasure()) {
                node.parent?.requestMeasurement()
            } else {
                node.place()
            }
        } else {
            node.doMeasure(constraints)
            node.place()
        }
    }

    private fun broadcastGlobalLayoutCallbacks() {
        val nodes = globalLayoutCallbackAwareNodes
        while (nodes.isNotEmpty()) {
            val node = nodes.pollFirst() ?: continue

            node.broadcastGlobalLayoutCallbacks()
        }
    }

    protected open fun doDraw() {
        // Open so subclasses can change how a frame is drawn.
        root.outermostCoordinator.draw(canvas)
    }

    override fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        return focusOwner.handleKeyEvent(keyEvent)
    }

    override fun handlePointerEvent(pointerEvent: PointerEvent): Boolean {
        // Rewrites the event's coordinates from window to root space before dispatch.
        pointerEvent.transform(coordinateConvertor::windowToRoot)
        root.outermostCoordinator.propagatePointerEvent(pointerEvent)
        return pointerEvent.isConsumed
    }

    override fun handleTextInputEvent(textInputEvent: TextInputEvent): Boolean {
        // With no dispatcher the result is null and == true turns it into false, as with a failed
        // tryEmit.
        return textInputDispatcher?.input?.tryEmit(textInputEvent) == true
    }

    public companion object {
        private val InitialContentLambda: @Composable () -> Unit = {}

        // Orders by depth first, then by hash code
        private val LayoutNodeSorter: Comparator<LayoutNode> = Comparator { node0, node1 ->
            val result = node0.depth.compareTo(node1.depth)

            // Nodes comparing as 0 form a single TreeSet entry, so repeated requests for the same
            // node are stored once.
            if (result != 0) result else node0.hashCode().compareTo(node1.hashCode())
        }
    }
}
