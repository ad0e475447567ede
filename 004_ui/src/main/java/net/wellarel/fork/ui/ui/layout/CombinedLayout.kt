/*
 * Lays out several composable slots under one parent by wrapping each slot's output in its own
 * virtual layout node. A remembered adapter turns the plain measure call into a grouped one: it
 * swaps each top-level measurable for its node's children and passes the list of lists, with the
 * constraints unchanged, to the caller's policy.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.remember

import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.LayoutNodeApplier

@Composable
public fun CombinedLayout(
    vararg contents: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    measurePolicy: CombinedLayoutMeasurePolicy
) {
    // The adapter is remembered per policy instance, so a new policy lambda on each recomposition
    // rebuilds it every time.
    val actualPolicy: MeasurePolicy = rememberMeasurePolicyAdapter(measurePolicy = measurePolicy)

    Layout(
        content = {
            contents.forEach { content ->
                // Each content goes into its own virtual node so its measurables stay grouped
                ReusableComposeNode<LayoutNode, LayoutNodeApplier>(
                    factory = LayoutNode.VirtualConstructor,
                    update = {},
                    content = content
                )
            }
        },
        modifier = modifier,
        measurePolicy = actualPolicy
    )
}

@Composable
private fun rememberMeasurePolicyAdapter(measurePolicy: CombinedLayoutMeasurePolicy): MeasurePolicy {
    return remember(measurePolicy) {
        object : MeasurePolicy {
            override fun measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
                return measurePolicy.measure(
                    measurables.map { measurable ->
                        if (measurable is LayoutNode) {
                            measurable.children.asMutableList()
                        } else {
                            emptyList()
                        }
                    },
                    constraints
                )
            }
        }
    }
}
