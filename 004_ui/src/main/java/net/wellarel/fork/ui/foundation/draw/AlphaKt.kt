/*
 * Fades an element by passing the given alpha into a graphics layer modifier.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.draw.graphicsLayer

@Stable
fun Modifier.alpha(alpha: Float): Modifier {
    return graphicsLayer(alpha = alpha)
}
