/*
 * Lets measurement compose content under an id and get back its measurables.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Composable

public interface SubLayoutMeasureScope {
    public fun layout(id: Any, content: @Composable () -> Unit): List<Measurable>
}
