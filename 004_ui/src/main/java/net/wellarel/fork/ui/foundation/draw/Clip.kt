/*
 * Clipping is expressed as a graphicsLayer carrying the given shape, which defaults to
 * RectangleShape.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.draw.shape.RectangleShape
import net.wellarel.fork.ui.ui.draw.shape.Shape
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.draw.graphicsLayer

@Stable
fun Modifier.clip(shape: Shape = RectangleShape): Modifier {
    return graphicsLayer(
        shape = shape
    )
}
