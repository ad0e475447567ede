/*
 * Draws a progress fill that grows from one edge of the drawing area toward the opposite edge.
 * drawIndicator draws nothing at zero or below, draws the whole filler at one or above, and
 * otherwise clips the canvas to the rectangle from calculateFillArea before calling the subclass's
 * drawFiller. direction picks the edge the fill starts from.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.unit.FloatSize

abstract class LinearProgressIndicator : ProgressIndicator {

    public abstract val direction: LayoutDirection

    abstract fun DrawScope.drawFiller()

    override fun DrawScope.drawIndicator(progress: Float) {
        // Progress at or below zero draws nothing, so negative values need no clamping.
        if (progress <= 0f) return

        // Drawing unclipped at one or above also keeps values over one from giving a rectangle
        // larger than the area.
        if (progress >= 1f) {
            drawFiller()
        } else {
            // Clip to the filled part so the filler only shows up to the current progress
            val fillArea = calculateFillArea(size, progress)
            canvas.saveWithClip(Outline.Regular(fillArea), ClipOp.And)
            drawFiller()
            // restore pairs with saveWithClip so the clip does not reach later drawing.
            canvas.restore()
        }
    }

    private fun calculateFillArea(size: FloatSize, progress: Float): Rect {
        val (width, height) = size
        return when (direction) {
            LayoutDirection.Right -> Rect(
                leftX = 0f,
                topY = 0f,
                rightX = width * progress,
                bottomY = height
            )
            // Up fills from the bottom: with height 100 and progress 0.25 the rectangle spans y 75
            // to 100.
            LayoutDirection.Up -> Rect(
                leftX = 0f,
                topY = height * (1f - progress),
                rightX = width,
                bottomY = height
            )
            LayoutDirection.Down -> Rect(
                leftX = 0f,
                topY = 0f,
                rightX = width,
                bottomY = height * progress
            )
            LayoutDirection.Left -> Rect(
                leftX = width * (1f - progress),
                topY = 0f,
                rightX = width,
                bottomY = height
            )
        }
    }
}
