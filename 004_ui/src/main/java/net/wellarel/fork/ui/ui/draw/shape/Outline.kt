/*
 * Models a drawable outline as either a plain rectangle or a rounded rectangle, and gives each an
 * axis-aligned bounds rect. Regular hands back its own rect as the bounds. Rounded builds its
 * bounds from the rounded rect's four edges. Equality and hashing depend only on the wrapped
 * shape.
 */
package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Immutable

@Immutable
sealed class Outline {

    abstract val bounds: Rect

    @Immutable
    class Regular(
        val rect: Rect
    ) : Outline() {

        override val bounds: Rect
            get() = rect

        /**
         * Equal only to another Regular with an equal rect, so a Rounded with identical bounds
         * never compares equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Regular) return false

            if (rect != other.rect) return false

            return true
        }

        override fun hashCode(): Int {
            return rect.hashCode()
        }

        override fun toString(): String {
            return "Outline.Regular(rect=$rect)"
        }
    }

    @Immutable
    class Rounded(
        val roundedRect: RoundedRect
    ) : Outline() {

        /**
         * Computed once at construction rather than on each read, and keeps only the four edges of
         * roundedRect.
         */
        override val bounds: Rect = Rect(roundedRect.leftX, roundedRect.topY, roundedRect.rightX, roundedRect.bottomY)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Rounded) return false

            if (roundedRect != other.roundedRect) return false

            return true
        }

        override fun hashCode(): Int {
            return roundedRect.hashCode()
        }

        override fun toString(): String {
            return "Outline.Rounded(roundedRect=$roundedRect)"
        }
    }
}
