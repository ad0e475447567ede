package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * Fills the whole draw area with a brush; its intrinsic size is the brush's.
 */
@Immutable
data class BrushPainter(
    val brush: Brush,
    val alpha: Float = 1f,
) : Painter() {
    override val size: FloatSize
        get() = brush.size

    override fun DrawScope.onDraw() {
        drawRect(brush, alpha = alpha)
    }
}
