/*
 * Mutable bundle of layer properties that a caller fills in and a layer reads in update; a null
 * clip means no clipping.
 */
package net.wellarel.fork.ui.ui.draw.layer

import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.shape.Shape
import net.wellarel.fork.ui.ui.unit.FloatOffset

interface GraphicsLayerScope {
    var translation: FloatOffset

    var scaleFactor: ScaleFactor

    var rotation: Float

    var transformOrigin: TransformOrigin

    var alpha: Float

    var clip: Shape?
}
