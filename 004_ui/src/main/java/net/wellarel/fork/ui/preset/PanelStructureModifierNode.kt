/*
 * Draws a panel in three layers: the background with every inset region cut out, then the content,
 * then the inset painter inside each inset rectangle. Inset rectangles are cached as outlines in
 * the panel's local coordinates. The cache is rebuilt on the next draw whenever the shared
 * PanelInsets flag is set, which happens on each add, remove and global placement. Drawing relies
 * on onGloballyPlaced having run first, because panelInfo is lateinit and the rebuild reads it.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.translate
import net.wellarel.fork.ui.ui.node.DrawModifierNode
import net.wellarel.fork.ui.ui.node.GlobalLayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ModifierNode

internal class PanelStructureModifierNode(
    val insets: PanelInsets,
    var background: Painter,
    var inset: Painter
) : ModifierNode(), DrawModifierNode, GlobalLayoutCallbackModifierNode {
    private lateinit var panelInfo: LayoutInfo

    private var insetOutlines: List<Outline.Regular> = emptyList()

    override fun ContentDrawScope.draw() {
        // The flag is cleared first so later draws reuse the cached outlines until the next change
        // or placement.
        if (insets.shouldRebuildCache) {
            insets.shouldRebuildCache = false
            rebuildCache()
        }
        val insetOutlines = this@PanelStructureModifierNode.insetOutlines
        drawBackground(insetOutlines)
        drawContent()
        drawInsets(insetOutlines)
    }

    private fun rebuildCache() {
        val panelInfo = panelInfo
        // Each inset's bounds are taken relative to the panel, so they match this node's drawing
        // coordinates.
        val rects = insets.map { info ->
            panelInfo.localBoundsOf(info, true)
        }
        insetOutlines = rects.map(Outline::Regular)
    }

    private fun DrawScope.drawBackground(insetOutlines: List<Outline.Regular>) {
        // Exclude every inset area from the background
        insetOutlines.forEach { canvas.saveWithClip(it, ClipOp.Xor) }
        with(background) {
            onDraw()
        }
        // One restore per clip saved above returns the canvas to its state before the background.
        repeat(insetOutlines.size) { canvas.restore() }
    }

    private fun ContentDrawScope.drawInsets(insetOutlines: List<Outline.Regular>) {
        insetOutlines.forEach {
            val rect = it.rect
            val position = rect.topLeft
            val size = rect.size
            val transform = transform
            // The transform size is switched to the inset's size while the inset painter draws,
            // then put back for the next inset and the rest of the drawing.
            val previousSize = transform.size
            canvas.save()
            translate(position)
            transform.size = size
            with(inset) {
                onDraw()
            }
            canvas.restore()
            transform.size = previousSize
        }
    }

    override fun onGloballyPlaced(info: LayoutInfo) {
        panelInfo = info
        insets.shouldRebuildCache = true
    }
}
