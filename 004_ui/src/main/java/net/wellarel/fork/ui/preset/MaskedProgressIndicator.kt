/*
 * Progress indicator whose filled part is painted by one painter and clipped to the shape drawn by
 * a second mask painter.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.layout.LayoutDirection

data class MaskedProgressIndicator(
    val fill: Painter,
    val mask: Painter,

    override val direction: LayoutDirection,
) : LinearProgressIndicator() {
    override fun DrawScope.drawFiller() {
        // The mask painter defines the clip region the fill is drawn into
        canvas.saveWithClip(op = ClipOp.And) {
            with(mask) { onDraw() }
        }
        with(fill) { onDraw() }
        // Pops the state saved with the clip, so the mask stops limiting later drawing.
        canvas.restore()
    }
}
