/*
 * Describes the allowed width and height range for measuring a layout as four ints read out of one
 * packed Long. Every instance, whether it comes from copy or from the companion factories, must
 * pass the init check. That check keeps each minimum between zero and its maximum and caps each
 * maximum at Unlimited. The fixed factories set both bounds, min sets only minimums and max sets
 * only maximums, and the component functions allow destructuring in minWidth, maxWidth, minHeight,
 * maxHeight order.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.IntSize
import net.wellarel.fork.util.common.unpackShort1
import net.wellarel.fork.util.common.unpackShort2
import net.wellarel.fork.util.common.unpackShort3
import net.wellarel.fork.util.common.unpackShort4

@Immutable
@JvmInline
public value class Constraints internal constructor(private val packedLong: Long) {

    /**
     * A violation throws IllegalArgumentException with all four values in the message, so minWidth
     * 50 with maxWidth 20 is rejected.
     */
    init {
        require(maxWidth <= Unlimited && maxHeight <= Unlimited && 0 <= minWidth && minWidth <= maxWidth && 0 <= minHeight && minHeight <= maxHeight) {
            "Constraints ${toString()} doesn't meet requirements"
        }
    }

    @Stable
    public val minWidth: Int
        get() = packedLong.unpackShort1()

    @Stable
    public val maxWidth: Int
        get() = packedLong.unpackShort2()

    @Stable
    public val minHeight: Int
        get() = packedLong.unpackShort3()

    @Stable
    public val maxHeight: Int
        get() = packedLong.unpackShort4()

    /**
     * True when the width has no slack; for example fixed(10, 20) gives minWidth = maxWidth = 10,
     * so this and hasFixedHeight both hold.
     */
    @Stable
    public val hasFixedWidth: Boolean
        get() = minWidth == maxWidth

    @Stable
    public val hasFixedHeight: Boolean
        get() = minHeight == maxHeight

    @Stable
    public operator fun component1(): Int {
        return minWidth
    }

    @Stable
    public operator fun component2(): Int {
        return maxWidth
    }

    @Stable
    public operator fun component3(): Int {
        return minHeight
    }

    @Stable
    public operator fun component4(): Int {
        return maxHeight
    }

    /**
     * Builds a new instance from the merged values, so the init check runs again; copy(minWidth =
     * 100) on a maxWidth of 80 throws.
     */
    @Stable
    public fun copy(
        minWidth: Int = this.minWidth,
        maxWidth: Int = this.maxWidth,
        minHeight: Int = this.minHeight,
        maxHeight: Int = this.maxHeight
    ): Constraints {
        return Constraints(minWidth, maxWidth, minHeight, maxHeight)
    }

    override fun toString(): String {
        return "Constraints(minWidth=$minWidth, maxWidth=$maxWidth, minHeight=$minHeight, maxHeight=$maxHeight)"
    }

    public companion object {

        /**
         * 32767, the largest value the init check accepts for either maximum.
         */
        public const val Unlimited: Int = Short.MAX_VALUE.toInt()

        public val Maximum: Constraints = Constraints()

        @Stable
        public fun fixed(all: Int): Constraints {
            return Constraints(all, all, all, all)
        }

        @Stable
        public fun fixed(width: Int, height: Int): Constraints {
            return Constraints(width, width, height, height)
        }

        @Stable
        public fun fixed(size: IntSize): Constraints {
            return fixed(size.width, size.height)
        }

        @Stable
        public fun min(width: Int, height: Int): Constraints {
            return Constraints(minWidth = width, minHeight = height)
        }

        @Stable
        public fun min(size: IntSize): Constraints {
            return min(size.width, size.height)
        }

        @Stable
        public fun max(width: Int, height: Int): Constraints {
            return Constraints(maxWidth = width, maxHeight = height)
        }

        @Stable
        public fun max(size: IntSize): Constraints {
            return max(size.width, size.height)
        }
    }

}
