/*
 * Emits a LayoutNode into the composition, with or without composable children. Each overload
 * first materializes the modifier through the current composer. It then calls ReusableComposeNode
 * with LayoutNodeApplier, so LayoutNode.Constructor builds the node and the update block applies
 * its modifier and measure policy.
 */
@file:JvmName("LayoutKt")

package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.currentComposer

import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.materialize
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.LayoutNodeApplier

@Composable
inline fun Layout(
        content: @Composable () -> Unit,
        modifier: Modifier = Modifier,
        measurePolicy: MeasurePolicy,
) {
    val materialized = currentComposer.materialize(modifier)
    // Updater.set reruns a setter only when its value differs from the last one, so an unchanged
    // modifier or policy is not applied again.
    ReusableComposeNode<LayoutNode, LayoutNodeApplier>(
            factory = LayoutNode.Constructor,
            update = {
                set(materialized, LayoutNode.SetModifier)
                set(measurePolicy, LayoutNode.SetMeasurePolicy)
            },
            content = content,
    )
}

@Composable
fun Layout(
        modifier: Modifier = Modifier,
        measurePolicy: MeasurePolicy,
) {
    val materialized = currentComposer.materialize(modifier)
    ReusableComposeNode<LayoutNode, LayoutNodeApplier>(
            factory = LayoutNode.Constructor,
            update = {
                set(materialized, LayoutNode.SetModifier)
                set(measurePolicy, LayoutNode.SetMeasurePolicy)
            },
    )
}
