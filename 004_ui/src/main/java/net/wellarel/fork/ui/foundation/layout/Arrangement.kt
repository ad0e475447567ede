/*
 * Computes where each child starts along one axis of a row or column: every arrangement takes the
 * children's sizes in order plus the available space, and returns an array of start offsets of the
 * same length. The fixed arrangements keep a running Float position and round it per child. Each
 * one that places children from the free space falls back to packing from 0 when the space is
 * Constraints.Unlimited. HorizontalOrVertical arrangements serve both axes through one arrange
 * method. The factory functions build SpacedAligned, which packs children with a fixed gap and
 * then shifts the whole group by an alignment callback.
 */
package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlin.math.roundToInt
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.util.common.fastSum

object Arrangement {
    // 32767 stands for unbounded space
    @Stable
    interface Horizontal {
        /**
         * Constraints.Unlimited here means the arrangement sets no fixed gap, and
         * resolvedHorizontalSpacing turns it into 0 for callers.
         */
        val spacing: Int
            get() = Constraints.Unlimited

        /**
         * Returns one start offset per entry of contentSizes, in the same order, and
         * availableSpace may be Constraints.Unlimited.
         */
        fun arrangeHorizontally(contentSizes: IntArray, availableSpace: Int): IntArray
    }

    @Stable
    interface Vertical {
        val spacing: Int
            get() = Constraints.Unlimited

        fun arrangeVertically(contentSizes: IntArray, availableSpace: Int): IntArray
    }

    @Stable
    interface HorizontalOrVertical : Horizontal, Vertical {
        /**
         * One implementation serves both axes, and arrangeHorizontally and arrangeVertically below
         * forward to it unchanged.
         */
        fun arrange(contentSizes: IntArray, availableSpace: Int): IntArray

        override val spacing: Int
            get() = Constraints.Unlimited

        override fun arrangeHorizontally(contentSizes: IntArray, availableSpace: Int): IntArray {
            return arrange(contentSizes, availableSpace)
        }

        override fun arrangeVertically(contentSizes: IntArray, availableSpace: Int): IntArray {
            return arrange(contentSizes, availableSpace)
        }
    }

    @Stable
    val left: Horizontal = object : Horizontal {
        override fun arrangeHorizontally(contentSizes: IntArray, availableSpace: Int): IntArray {
            // An empty input is returned as is, so the caller gets back the same array instance
            // rather than a new one.
            if (contentSizes.isEmpty()) return contentSizes
            var currentPosition = 0f
            return IntArray(contentSizes.size) {
                // with receives the position as it stood before the increment, so each child gets
                // the sum of the sizes before it: sizes [10, 20, 30] give [0, 10, 30].
                with(currentPosition) {
                    currentPosition += contentSizes[it]
                    roundToInt()
                }
            }
        }

        override fun toString(): String = "Arrangement.Left"
    }
    @Stable
    val right: Horizontal = object : Horizontal {
        override fun arrangeHorizontally(contentSizes: IntArray, availableSpace: Int): IntArray {
            if (contentSizes.isEmpty()) return contentSizes
            // Free space cannot be measured when unbounded, so children pack from 0 exactly as
            // with left.
            if (availableSpace >= Constraints.Unlimited) return left.arrangeHorizontally(contentSizes, availableSpace)
            // Starting after the free space makes the last child end at availableSpace: sizes [10,
            // 20] in 100 give [70, 80], and sizes larger than the space give a negative first
            // start.
            var currentPosition = (availableSpace - contentSizes.fastSum()).toFloat()
            return IntArray(contentSizes.size) {
                with(currentPosition) {
                    currentPosition += contentSizes[it]
                    roundToInt()
                }
            }
        }

        override fun toString(): String = "Arrangement.Right"
    }

    @Stable
    val top: Vertical = object : Vertical {
        override fun arrangeVertically(contentSizes: IntArray, availableSpace: Int): IntArray {
            if (contentSizes.isEmpty()) return contentSizes
            var currentPosition = 0f
            return IntArray(contentSizes.size) {
                with(currentPosition) {
                    currentPosition += contentSizes[it]
                    roundToInt()
                }
            }
        }

        override fun toString(): String = "Arrangement.Top"
    }
    @Stable
    val bottom: Vertical = object : Vertical {
        override fun arrangeVertically(contentSizes: IntArray, availableSpace: Int): IntArray {
            if (contentSizes.isEmpty()) return contentSizes
            // Mirrors right on the vertical axis: unbounded space packs from 0, otherwise the last
            // child ends at availableSpace.
            if (availableSpace >= Constraints.Unlimited) return top.arrangeVertically(contentSizes, availableSpace)
            var currentPosition = (availableSpace - contentSizes.fastSum()).toFloat()
            return IntArray(contentSizes.size) {
                with(currentPosition) {
                    currentPosition += contentSizes[it]
                    roundToInt()
                }
            }
        }

        override fun toString(): String = "Arrangement.Bottom"
    }

    @Stable
    val start: HorizontalOrVertical = object : HorizontalOrVertical {
        override fun arrange(contentSizes: IntArray, availableSpace: Int): IntArray {
            // Start reuses top on both axes, so it always packs from 0, and no layout direction is
            // consulted here.
            return top.arrangeVertically(contentSizes, availableSpace)
        }

        override fun toString(): String = "Arrangement.Start"
    }
    @Stable
    val end: HorizontalOrVertical = object : HorizontalOrVertical {
        override fun arrange(contentSizes: IntArray, availableSpace: Int): IntArray {
            // End reuses bottom on both axes, so the group ends at availableSpace unless the space
            // is unbounded.
            return bottom.arrangeVertically(contentSizes, availableSpace)
        }

        override fun toString(): String = "Arrangement.End"
    }
    @Stable
    val center: HorizontalOrVertical = object : HorizontalOrVertical {
        override fun arrange(contentSizes: IntArray, availableSpace: Int): IntArray {
            if (contentSizes.isEmpty()) return contentSizes
            if (availableSpace >= Constraints.Unlimited) return top.arrangeVertically(contentSizes, availableSpace)
            // Half the free space goes before the group: [10, 20] in 100 start at 35 and give [35,
            // 45], and a half pixel such as [10] in 15 rounds 2.5 up to 3.
            var currentPosition = (availableSpace - contentSizes.fastSum()).toFloat() / 2
            return IntArray(contentSizes.size) {
                with(currentPosition) {
                    currentPosition += contentSizes[it]
                    roundToInt()
                }
            }
        }

        override fun toString(): String = "Arrangement.Center"
    }
    @Stable
    val spaceEvenly: HorizontalOrVertical = object : HorizontalOrVertical {
        override fun arrange(contentSizes: IntArray, availableSpace: Int): IntArray {
            if (contentSizes.isEmpty()) return contentSizes
            if (availableSpace >= Constraints.Unlimited) return top.arrangeVertically(contentSizes, availableSpace)
            // The free space splits into n + 1 equal gaps, including both edges: [10, 20] in 100
            // give a gap of about 23.33, so the starts 23.33 and 56.67 round to [23, 57], and the
            // running Float keeps rounding from piling up.
            val gap = (availableSpace - contentSizes.fastSum()).toFloat() / (contentSizes.size + 1)
            var currentPosition = gap
            return IntArray(contentSizes.size) {
                with(currentPosition) {
                    currentPosition += contentSizes[it] + gap
                    roundToInt()
                }
            }
        }

        override fun toString(): String = "Arrangement.SpaceEvenly"
    }
    @Stable
    val spaceBetween: HorizontalOrVertical = object : HorizontalOrVertical {
        override fun arrange(contentSizes: IntArray, availableSpace: Int): IntArray {
            if (contentSizes.isEmpty()) return contentSizes
            if (availableSpace >= Constraints.Unlimited) return top.arrangeVertically(contentSizes, availableSpace)
            // The free space splits into n - 1 gaps between children only: [10, 20] in 100 give a
            // gap of 70 and [0, 80]. A single child lands at 0 because the gap is added only after
            // its start is taken.
            val gap = (availableSpace - contentSizes.fastSum()).toFloat() / (contentSizes.size - 1)
            var currentPosition = 0f
            return IntArray(contentSizes.size) {
                with(currentPosition) {
                    currentPosition += contentSizes[it] + gap
                    roundToInt()
                }
            }
        }

        override fun toString(): String = "Arrangement.SpaceBetween"
    }
    @Stable
    val spaceAround: HorizontalOrVertical = object : HorizontalOrVertical {
        override fun arrange(contentSizes: IntArray, availableSpace: Int): IntArray {
            if (contentSizes.isEmpty()) return contentSizes
            if (availableSpace >= Constraints.Unlimited) return top.arrangeVertically(contentSizes, availableSpace)
            // Each child gets half a gap on each side, so the edges get singleGap and neighbours
            // are doubleGap apart: [10, 20] in 100 give singleGap 17.5, and the starts 17.5 and
            // 62.5 round to [18, 63].
            val singleGap = (availableSpace - contentSizes.fastSum()).toFloat() / (contentSizes.size * 2)
            val doubleGap = singleGap * 2
            var currentPosition = singleGap
            return IntArray(contentSizes.size) {
                with(currentPosition) {
                    currentPosition += contentSizes[it] + doubleGap
                    roundToInt()
                }
            }
        }

        override fun toString(): String = "Arrangement.SpaceAround"
    }

    @Stable
    fun spacedBy(space: Int): HorizontalOrVertical {
        // The fixed gap is paired with Alignment.Top::alignVertically as the group alignment, and
        // since the result is HorizontalOrVertical it is used on either axis.
        return SpacedAligned(space, Alignment.Top::alignVertically)
    }

    @Stable
    fun alignedBy(alignment: Alignment.Horizontal): Horizontal {
        // With no gap, the children sit flush and the whole group is placed by the horizontal
        // alignment's result.
        return SpacedAligned(0, alignment::alignHorizontally)
    }

    @Stable
    fun alignedBy(alignment: Alignment.Vertical): Vertical {
        return SpacedAligned(0, alignment::alignVertically)
    }

    @Stable
    fun spacedAlignedBy(spacing: Int, alignment: Alignment.Horizontal): Horizontal {
        return SpacedAligned(spacing, alignment::alignHorizontally)
    }

    @Stable
    fun spacedAlignedBy(spacing: Int, alignment: Alignment.Vertical): Vertical {
        return SpacedAligned(spacing, alignment::alignVertically)
    }

    /**
     * spacing overrides the Unlimited default, so the resolved spacing extensions return this gap
     * unchanged.
     */
    @Immutable
    private data class SpacedAligned(
        override val spacing: Int,
        val alignment: (Int, Int) -> Int
    ) : HorizontalOrVertical {
        init {
            // Unlimited spacing would resolve to 0 for callers while arrange still added it per
            // child, so only finite gaps are accepted.
            require(spacing < Constraints.Unlimited) { "Cannot have infinite space" }
        }

        override fun arrange(contentSizes: IntArray, availableSpace: Int): IntArray {
            // Returning early also skips totalSize, which for zero children would subtract one
            // spacing.
            if (contentSizes.isEmpty()) return contentSizes
            var currentPosition = 0f
            return IntArray(contentSizes.size) {
                with(currentPosition) {
                    // Each start is the sum of the earlier sizes plus one spacing per earlier
                    // child: sizes [10, 20] with spacing 5 give [0, 15].
                    currentPosition += contentSizes[it] + spacing
                    roundToInt()
                }
            }.let {
                // The last child has no trailing gap, so [10, 20] with spacing 5 form a group of
                // 35.
                val totalSize = contentSizes.fastSum() + spacing * (contentSizes.size - 1)
                // The alignment receives the group size and the available space, and its result
                // shifts every start, so the group moves as a block. Unbounded space has nothing to
                // align in, so the group keeps its spacing from 0.
                val offset = if (availableSpace >= Constraints.Unlimited) 0 else alignment(totalSize, availableSpace)
                for (i in it.indices) {
                    it[i] += offset
                }
                it
            }
        }
    }
}

// Spacing of 32767 or more counts as unbounded and resolves to no spacing
@Stable
val Arrangement.Horizontal.resolvedHorizontalSpacing: Int
    get() = if (spacing >= Constraints.Unlimited) 0 else spacing

/**
 * Applies the same mapping on the vertical axis, and the fixed arrangements keep the Unlimited
 * default, so they resolve to 0 here.
 */
@Stable
val Arrangement.Vertical.resolvedVerticalSpacing: Int
    get() = if (spacing >= Constraints.Unlimited) 0 else spacing

/**
 * Builds start positions from initialPosition, advancing by whatever positionDeltaProvider returns
 * for each child's size passed as a Float.
 */
private inline fun arrange(
    contentSizes: IntArray,
    initialPosition: Float,
    positionDeltaProvider: (Float) -> Float
): IntArray {
    var currentPosition = initialPosition
    return IntArray(contentSizes.size) { index ->
        val size = contentSizes[index]
        ( currentPosition
                .also {
                    // also passes on the position before it advances, so the rounded value is this
                    // child's start and the delta only moves the next child.
                    currentPosition += positionDeltaProvider(size.toFloat())
                }
                .roundToInt()
                )
    }
}
