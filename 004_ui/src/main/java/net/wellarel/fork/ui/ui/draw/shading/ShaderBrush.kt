/*
 * Base for brushes that paint through a shader. Apply sets the paint's color to unspecified and
 * installs the shader that the subclass supplies for the canvas size.
 */
package net.wellarel.fork.ui.ui.draw.shading

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.canvas.Paint
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

@Stable
abstract class ShaderBrush : Brush() {

    /**
     * Called on every apply; the subclasses shown return one shader built in advance.
     */
    abstract fun createShader(canvasSize: FloatSize): Any

    final override fun apply(canvasSize: FloatSize, paint: Paint) {
        paint.apply {
            color = Color.Unspecified
            shader = createShader(canvasSize)
        }
    }
}
