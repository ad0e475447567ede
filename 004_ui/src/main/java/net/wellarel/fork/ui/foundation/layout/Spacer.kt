package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.ui.layout.emptyPlacement
import net.wellarel.fork.ui.ui.layout.Layout
import net.wellarel.fork.ui.ui.layout.MeasurePolicy
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * For generating fixed gap, append this element.
 *
 * ```
 * Column {
 *     Text(
 *         text = "Hello",
 *     )
 *     Spacer(
 *         modifier = Modifier
 *             .padding(all = 8),
 *     )
 *     Text(
 *         text = "World",
 *     )
 * }
 * ```
 *
 * Note: unspecified size constraint would be collapsed to `0`. If you want to make it unspecified as well, consider
 * wrapping this into [wrapContentSize], then use this new modifier where [Spacer] was.
 */
@Composable
public fun Spacer(
    modifier: Modifier = Modifier,
) {
    Layout(
        modifier = modifier,
        measurePolicy = SpacerMeasurePolicy,
    )
}

/**
 * An axis keeps its size only when its min equals its max; any other range collapses it to 0, so
 * width bounds 0..100 give width 0. Nothing is placed.
 */
private val SpacerMeasurePolicy: MeasurePolicy = MeasurePolicy { _, constraints ->
    MeasureResult(
        width = constraints.takeIf { it.hasFixedWidth }?.minWidth ?: 0,
        height = constraints.takeIf { it.hasFixedHeight }?.minHeight ?: 0,
        placement = emptyPlacement
    )
}
