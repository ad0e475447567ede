/*
 * Defines a drawable layer's contract: update takes properties from a scope, move and resize place
 * it, map converts points or rectangles through its transform, and draw renders it onto a canvas.
 */
package net.wellarel.fork.ui.ui.draw.layer

import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.shape.MutableRect
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize

interface GraphicsLayer {
    // Affects drawing
    val isClipping: Boolean

    val isInvalidated: Boolean

    fun invalidate()

    fun update(scope: GraphicsLayerScope)

    fun move(position: FloatOffset)

    fun resize(size: FloatSize)

    fun map(offset: FloatOffset, isInverse: Boolean): FloatOffset

    fun map(mutableRect: MutableRect, isInverse: Boolean)

    fun draw(canvas: Canvas)
}
