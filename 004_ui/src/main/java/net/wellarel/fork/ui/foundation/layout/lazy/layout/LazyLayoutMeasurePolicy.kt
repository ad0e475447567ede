package net.wellarel.fork.ui.foundation.layout.lazy.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.MeasureResult

/**
 * Measures a [LazyLayout], composing only the items it measures.
 */
@Stable
fun interface LazyLayoutMeasurePolicy {
    fun LazyLayoutMeasureScope.measure(constraints: Constraints): MeasureResult
}
