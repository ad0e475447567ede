/*
 * Describes a border as a stroke width paired with the Painter that fills it. The color and brush
 * constructors wrap their input in a ColorPainter or BrushPainter, so every stroke holds exactly
 * one painter. Equality and hashing use both fields, and lerp blends width and painter together so
 * borders can animate.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.foundation.draw.painter.BrushPainter
import net.wellarel.fork.ui.foundation.draw.painter.ColorPainter
import net.wellarel.fork.ui.foundation.draw.painter.EmptyPainter
import net.wellarel.fork.ui.foundation.draw.painter.LayeredPainter
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.util.common.Color
import org.joml.Math

@Stable
class BorderStroke(val width: Float, val painter: Painter) {
    /**
     * Alpha defaults to 1, fully opaque, and is handed to the painter rather than stored on the
     * stroke.
     */
    constructor(width: Float, color: Color, alpha: Float = 1F)
            : this(width, ColorPainter(color, alpha = alpha))

    constructor(width: Float, brush: Brush, alpha: Float = 1F)
            : this(width, BrushPainter(brush, alpha = alpha))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderStroke) return false

        if (width != other.width) return false
        if (painter != other.painter) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + painter.hashCode()
        return result
    }

    override fun toString(): String {
        return "BorderStroke(width=$width, painter=$painter)"
    }

    companion object {
        /**
         * A zero width with the placeholder painter stands for no border at all.
         */
        @Stable
        val Empty: BorderStroke = BorderStroke(0F, EmptyPainter.placeholder)

        @Stable
        fun lerp(from: BorderStroke, to: BorderStroke, fraction: Float): BorderStroke {
            // For example, width 2 to 6 at fraction 0.25 gives 2 + 4 × 0.25 = 3, while the
            // painters are blended through LayeredPainter.
            val width = Math.lerp(from.width, to.width, fraction)
            val painter = LayeredPainter.lerp(from.painter, to.painter, fraction)
            return BorderStroke(width, painter)
        }
    }
}
