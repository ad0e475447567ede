/*
 * Builds child layout nodes under root on demand during measurement, one node per id, and composes
 * each id's content into its node. MeasurePolicyAdapter resets currentIndex and then runs the user
 * policy against scope. Each layout call on scope inserts or moves that id's node to the current
 * index and returns the node's children. Compositions are cached per id. root and
 * compositionContext must be set through SetRoot and compositionContextSetter before the first
 * measure.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.snapshots.Snapshot
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.LayoutNodeApplier

internal class SubLayoutManager {
    lateinit var root: LayoutNode

    private val identifiedNodes: MutableMap<Any, LayoutNode> = mutableMapOf()
    private val identifiedStates: MutableMap<Any, SubLayoutState> = mutableMapOf()

    private val scope: SubLayoutMeasureScope = object : SubLayoutMeasureScope {
        override fun layout(id: Any, content: @Composable () -> Unit): List<Measurable> {
            return layoutImpl(id, content)
        }
    }

    private var currentIndex: Int = 0

    private lateinit var compositionContext: CompositionContext

    val compositionContextSetter: LayoutNode.(CompositionContext) -> Unit = { compositionContext = it }

    val measurePolicySetter: LayoutNode.(SubLayoutMeasurePolicy) -> Unit = { measurePolicy = MeasurePolicyAdapter(it) }

    private inner class MeasurePolicyAdapter(
        val measurePolicy: SubLayoutMeasurePolicy
    ) : MeasurePolicy {
        override fun measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            // Each pass restarts at 0, so the nth layout call maps to the nth child of root.
            currentIndex = 0
            return with(measurePolicy) {
                scope.measure(constraints)
            }
        }
    }

    private class SubLayoutState(
        var content: @Composable () -> Unit,
        var composition: Composition? = null
    )

    private fun layoutImpl(
        id: Any,
        content: @Composable () -> Unit
    ): List<Measurable> {
        val node = identifiedNodes.getOrPut(id) {
            val newNode = LayoutNode(true)
            root.withMeasureRequestIgnored {
                // Inserting at currentIndex puts a new id where this call falls in the order; the
                // measure request is suppressed because this runs inside measurement.
                root.insert(currentIndex, newNode)
            }
            newNode
        }

        // Keep the child order in line with the order of layout calls
        val nodeIndex = root.children.indexOf(node)
        /**
         * For example, if an id's node sits at index 2 but the id is the first call this pass,
         * currentIndex is 0 and the node moves from 2 to 0.
         */
        if (currentIndex != nodeIndex) {
            root.withMeasureRequestIgnored {
                root.move(nodeIndex, currentIndex, 1)
            }
        }
        currentIndex++

        val state = identifiedStates.getOrPut(id) {
            SubLayoutState(content = content)
        }
        // Reuse the existing composition if the content is unchanged and nothing is invalidated
        if (state.content == content && state.composition?.hasInvalidations == false) {
            return node.children.asMutableList()
        }
        state.content = content
        /**
         * Reads made while composing are kept out of the enclosing measure's observation.
         */
        Snapshot.withoutReadObservation {
            root.withMeasureRequestIgnored {
                val stateComposition = state.composition
                    ?: Composition(LayoutNodeApplier(node), compositionContext).also {
                        state.composition = it
                    }
                stateComposition.setContent(content)
            }
        }
        return node.children.asMutableList()
    }

    fun dispose() {
        // Compositions are disposed before their nodes are detached from root.
        identifiedStates.values.forEach { state ->
            state.composition?.dispose()
        }
        identifiedStates.clear()
        identifiedNodes.clear()
        root.removeAll()
    }

    companion object {
        val SetRoot: LayoutNode.(SubLayoutManager) -> Unit = { it.root = this }
    }
}
