/*
 * A brush that paints one flat color and reports no intrinsic size, leaving sizing to the caller.
 */
package net.wellarel.fork.ui.ui.draw.shading

import net.wellarel.fork.ui.ui.draw.canvas.Paint
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

internal data class SolidBrush(
    val color: Color,
) : Brush() {
    override val size: FloatSize
        get() = FloatSize.Unspecified

    override fun apply(canvasSize: FloatSize, paint: Paint) {
        paint.apply {
            this.color = this@SolidBrush.color

            // Drops any shader already on the paint, so only the flat color is drawn.
            this.shader = null
        }
    }
}
