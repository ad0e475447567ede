/*
 * Emits one reusable layout node whose measuring is driven by a remembered SubLayoutManager. The
 * update block gives the manager its node, the composition context, the measure policy and the
 * materialized modifier, and the manager is disposed when SubLayout leaves the composition.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.materialize
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.LayoutNodeApplier

/**
 * A layout whose children are composed while it measures: each layout call of [measurePolicy]
 * composes its content under an id and returns the measurables.
 */
@Composable
fun SubLayout(
    modifier: Modifier = Modifier,
    measurePolicy: SubLayoutMeasurePolicy,
) {
    // Remembered so one manager serves the node across recompositions.
    val manager = remember { SubLayoutManager() }
    // Handed to the manager as the parent context for the content it composes.
    val compositionContext = rememberCompositionContext()
    val materialized = currentComposer.materialize(modifier)
    // set runs a setter on first use and whenever its value changes; SetRoot comes first, so the
    // manager has its node before the other values arrive.
    ReusableComposeNode<LayoutNode, LayoutNodeApplier>(
        factory = LayoutNode.Constructor,
        update = {
            set(manager, SubLayoutManager.SetRoot)
            set(compositionContext, manager.compositionContextSetter)
            set(measurePolicy, manager.measurePolicySetter)
            set(materialized, LayoutNode.SetModifier)
        },
    )
    // Keyed on the remembered manager, which stays the same, so dispose runs only when SubLayout
    // leaves the composition.
    DisposableEffect(manager) {
        onDispose {
            manager.dispose()
        }
    }
}
