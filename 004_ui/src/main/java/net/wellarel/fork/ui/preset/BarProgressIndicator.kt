/*
 * A linear progress indicator whose filled part is drawn by running the given painter in the
 * current draw scope.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.layout.LayoutDirection

internal data class BarProgressIndicator(
    val fill: Painter,
    override val direction: LayoutDirection,
) : LinearProgressIndicator() {
    override fun DrawScope.drawFiller() {
        with(fill) { onDraw() }
    }
}
