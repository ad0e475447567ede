package net.wellarel.fork.ui.foundation.draw.painter

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.util.common.Color

/**
 * Fills the whole draw area with one color. It has no intrinsic size.
 */
@Immutable
data class ColorPainter(
    val color: Color,
    val alpha: Float = 1f,
) : Painter() {
    override val size: FloatSize
        get() = FloatSize.Unspecified

    override fun DrawScope.onDraw() {
        drawRect(color, alpha = alpha)
    }
}
