/*
 * Paints a tooltip background as a cached drawing. buildCache turns a size into two cached pieces:
 * a triangle fan filled with Background, and an inner rect inset by 2. onDrawCache replays them.
 * The fan fills the box except its four 1px corner squares. Over it, a PseudoBorder rectangle
 * inset by 1 is XOR-clipped against the inner rect, leaving a 1px gradient frame just inside the
 * fill's edge. Both cached fields are lateinit, so buildCache must run before onDrawCache.
 */
package net.wellarel.fork.ui.preset.theme

import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.CachedPainter
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.draw.canvas.PosColorVertices
import net.wellarel.fork.ui.ui.draw.canvas.VertexMode
import net.wellarel.fork.ui.ui.draw.canvas.Vertices
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.shape.Outline
import net.wellarel.fork.ui.ui.draw.shape.Rect
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize
import net.wellarel.fork.ui.ui.unit.shrink
import net.wellarel.fork.util.common.Color

public object VanillaTooltipBackground : CachedPainter() {
    val Background = Color(0xF0100010)

    val PseudoBorder = Brush.verticalGradient(
        listOf(
            Color(0x505000FFL),
            Color(0x5028007FL),
        ),
    )

    /**
     * Assigned only in buildCache, and reading it before then throws
     * UninitializedPropertyAccessException; the same holds for cachedRect.
     */
    private lateinit var cachedVertices: Vertices

    private lateinit var cachedRect: Rect

    override val size: FloatSize
        get() = FloatSize.Unspecified

    override fun buildCache(size: FloatSize) {
        cachedVertices = rebuildVertices(size)

        cachedRect = rebuildRect(size)
    }

    // Fan around the center, outlining the box with its 1px corners cut off
    private fun rebuildVertices(size: FloatSize): Vertices {
        val (width, height) = size

        return PosColorVertices(
            VertexMode.TriangleFan,
            listOf(
                FloatOffset((width / 2), (height / 2)),
                FloatOffset(0F, 1F),
                FloatOffset(0F, (height - 1F)),
                FloatOffset(1F, (height - 1F)),
                FloatOffset(1F, height),
                FloatOffset((width - 1F), height),
                FloatOffset((width - 1F), (height - 1F)),
                FloatOffset(width, (height - 1F)),
                FloatOffset(width, 1F),
                FloatOffset((width - 1F), 1F),
                FloatOffset((width - 1F), 0F),
                FloatOffset(1F, 0F),
                FloatOffset(1F, 1F),
                FloatOffset(0F, 1F),
            ),
            Background,
        )
    }

    private fun rebuildRect(size: FloatSize): Rect {
        // The origin of 2 together with shrink(4F) insets the rect by 2 on each side. For a 100x20
        // size it spans (2,2) to (98,18), one pixel inside the gradient rect drawn from (1,1).
        return Rect(FloatOffset(2, 2), size.shrink(4F))
    }

    override fun DrawScope.onDrawCache() {
        drawVertices(cachedVertices)

        val outline = Outline.Regular(cachedRect)

        // Excludes the inner rect so only a 1px border ring gets the gradient
        canvas.saveWithClip(outline, ClipOp.Xor)

        drawRect(
            PseudoBorder,
            topLeft = FloatOffset(1, 1),
            size = size.shrink(2F),
        )

        // Pops the XOR clip pushed by saveWithClip. Without this call the clip would stay active
        // for whatever is drawn later in the same scope.
        canvas.restore()
    }

    override fun toString(): String {
        return "VanillaTooltipBackground"
    }
}
