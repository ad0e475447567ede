/*
 * Appends a custom layout step to this modifier chain: the given lambda measures the wrapped
 * content under the incoming constraints and returns its result.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Measurable
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.modifier.Modifier

@Stable
@Suppress("SingleAbstractMethod")
fun Modifier.layout(measurement: (Measurable, Constraints) -> MeasureResult): Modifier {
    return then(DefaultLayoutModifier(measurement))
}
