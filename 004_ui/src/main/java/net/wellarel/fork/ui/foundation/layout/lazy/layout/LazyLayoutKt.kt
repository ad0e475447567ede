/*
 * Composes a lazy layout over a sub-layout. The item provider and measure policy are held as
 * updated state. One item content factory is remembered over a saveable state holder. Each measure
 * pass wraps the measure scope together with the current provider and factory, then runs the
 * current policy's measure on that wrapper.
 */
package net.wellarel.fork.ui.foundation.layout.lazy.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.MeasureResult
import net.wellarel.fork.ui.ui.layout.SubLayout
import net.wellarel.fork.ui.ui.layout.SubLayoutMeasurePolicy
import net.wellarel.fork.ui.ui.layout.SubLayoutMeasureScope
import net.wellarel.fork.ui.ui.modifier.Modifier

@Composable
fun LazyLayout(
    itemProvider: LazyLayoutItemProvider,
    modifier: Modifier = Modifier,
    measurePolicy: LazyLayoutMeasurePolicy
) {
    // Kept as state so that the factory, which is created only once, always reads the newest
    // provider through its lambda.
    val itemProviderState = rememberUpdatedState(itemProvider)
    val currentMeasurePolicy by rememberUpdatedState(measurePolicy)
    val holder = rememberSaveableStateHolder()

    // Remembered without keys, so the factory and its per-key cache survive recompositions.
    val itemContentFactory = remember {
        LazyLayoutItemContentFactory(holder) {
            itemProviderState.value
        }
    }

    SubLayout(
        modifier = modifier,
        measurePolicy = object : SubLayoutMeasurePolicy {
            override fun SubLayoutMeasureScope.measure(constraints: Constraints): MeasureResult {
                return with(currentMeasurePolicy) {
                    LazyLayoutMeasureScopeImpl(
                        scope = this@measure,
                        itemProvider = itemProviderState.value,
                        itemContentFactory = itemContentFactory
                    ).measure(constraints)
                }
            }
        }
    )
}
