/*
 * Describes how a shape is painted: either filled, or stroked with a width, cap and join. Fill is
 * a single object, while Stroke is a value class that compares by its fields.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import net.wellarel.fork.render.screen.draw.StrokeCap
import net.wellarel.fork.render.screen.draw.StrokeJoin

@Immutable
sealed class DrawStyle {
    @Immutable
    object Fill : DrawStyle() {
        override fun toString(): String =
            "DrawStyle.Fill"
    }

    @Immutable
    class Stroke(
        val width: Float = Hairline,
        val cap: StrokeCap = StrokeCap.Butt,
        val join: StrokeJoin = StrokeJoin.Miter
    ) : DrawStyle() {
        /**
         * Two strokes are equal only when width, cap and join all match. Because of this,
         * separately built strokes with the same settings compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is Stroke) {
                return false
            } else if (width != other.width) {
                return false
            } else if (cap != other.cap) {
                return false
            } else if (join != other.join) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Hash built from the same three fields that equals checks, so equal strokes always
            // give the same hash.
            var result = width.hashCode()
            result = 31 * result + cap.hashCode()
            result = 31 * result + join.hashCode()
            return result
        }

        override fun toString(): String =
            "DrawStyle.Stroke(" +
                "width=$width, " +
                "cap=$cap, " +
                "join=$join" +
            ")"

        companion object {
            /**
             * The default stroke width of 1, used when no width is given.
             */
            const val Hairline: Float = 1F

            /**
             * A shared stroke that uses every default: hairline width, butt cap and miter join.
             */
            @Stable
            val Default: Stroke = Stroke()
        }
    }
}
