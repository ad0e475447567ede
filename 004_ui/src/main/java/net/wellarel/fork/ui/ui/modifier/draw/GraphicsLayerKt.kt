@file:JvmName("GraphicsLayerKt")

package net.wellarel.fork.ui.ui.modifier.draw

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.layer.TransformOrigin
import net.wellarel.fork.ui.ui.draw.shape.Shape
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * Draws the content through a layer moved by [translation], scaled and rotated (in degrees) around
 * [transformOrigin], faded by [alpha] and clipped to [shape] when one is given. The defaults change
 * nothing.
 */
@Stable
fun Modifier.graphicsLayer(
    translation: FloatOffset = FloatOffset.Unspecified,
    scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    rotation: Float = 0f,
    transformOrigin: TransformOrigin = TransformOrigin.Center,
    alpha: Float = 1f,
    shape: Shape? = null,
): Modifier {
    return then(
        SimpleGraphicsLayerModifier(
            translation = translation,
            scaleFactor = scaleFactor,
            rotation = rotation,
            transformOrigin = transformOrigin,
            alpha = alpha,
            clip = shape,
        )
    )
}
