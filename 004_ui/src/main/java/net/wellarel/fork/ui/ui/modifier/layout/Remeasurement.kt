/*
 * Appends a modifier whose callback receives a Remeasurable handle for the layout once one is
 * offered.
 */
package net.wellarel.fork.ui.ui.modifier.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.node.Remeasurable

@Stable
@Suppress("SingleAbstractMethod")
fun Modifier.onRemeasurementAvailable(callback: (Remeasurable) -> Unit): Modifier {
    return then(RemeasurementModifier(callback))
}
