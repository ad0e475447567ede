package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.layout.LayoutDirection

@Stable
interface ProgressIndicator {

    fun DrawScope.drawIndicator(progress: Float)

    companion object {
        @Stable
        fun linear(
            fill: Painter,
            mask: Painter? = null,
            direction: LayoutDirection = LayoutDirection.Right
        ): ProgressIndicator {
            // A null mask picks the plain bar; otherwise the masked indicator gets the same fill
            // and direction.
            return if (mask == null) {
                BarProgressIndicator(fill, direction)
            } else {
                MaskedProgressIndicator(fill, mask, direction)
            }
        }
    }
}
