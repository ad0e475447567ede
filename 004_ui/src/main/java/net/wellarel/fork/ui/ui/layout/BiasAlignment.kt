/*
 * Places content by turning each bias in [-1, 1] into the fraction (bias + 1) / 2 of a length.
 * That fraction of the available space gives a point in the parent, and the same fraction of the
 * content size gives a point in the content. Their difference, rounded, is the content's offset.
 * Parent and self biases default to the same value, so the matching relative points of parent and
 * content coincide. The nested classes repeat this calculation for one axis, and each class
 * compares and hashes by its bias values.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize
import kotlin.math.roundToInt

@Immutable
class BiasAlignment(
    val horizontalBiasInParent: Float,
    val verticalBiasInParent: Float,
    val horizontalBiasInSelf: Float = horizontalBiasInParent,
    val verticalBiasInSelf: Float = verticalBiasInParent,
) : Alignment {

    /**
     * Construction throws IllegalArgumentException if any bias lies outside [-1, 1]. NaN also
     * fails, because it is not in the range.
     */
    init {
        require(
            horizontalBiasInParent in -1f..1f &&
            verticalBiasInParent in -1f..1f &&
            horizontalBiasInSelf in -1f..1f &&
            verticalBiasInSelf in -1f..1f
        )
    }

    /**
     * Example: with space 100x50 and content 20x10, centered biases give x = 50 - 10 = 40 and y =
     * 25 - 5 = 20. A horizontal bias of 1 gives x = 100 - 20 = 80, flush right. The Int sizes are
     * multiplied as Float, so halves survive until roundToInt, which rounds ties up: space 101 and
     * content 20, centered, gives 40.5 and then 41. Content wider than the space gives a negative
     * offset.
     */
    override fun align(contentSize: IntSize, availableSpace: IntSize): IntOffset {
        val xInParent = availableSpace.width * (horizontalBiasInParent + 1) / 2
        val yInParent = availableSpace.height * (verticalBiasInParent + 1) / 2
        val xInSelf = contentSize.width * (horizontalBiasInSelf + 1) / 2
        val yInSelf = contentSize.height * (verticalBiasInSelf + 1) / 2
        return IntOffset(
            x = (xInParent - xInSelf).roundToInt(),
            y = (yInParent - yInSelf).roundToInt()
        )
    }

    /**
     * Equality is by value over all four biases, so separately built instances with the same
     * biases are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BiasAlignment) return false

        if (horizontalBiasInParent != other.horizontalBiasInParent) return false
        if (verticalBiasInParent != other.verticalBiasInParent) return false
        if (horizontalBiasInSelf != other.horizontalBiasInSelf) return false
        if (verticalBiasInSelf != other.verticalBiasInSelf) return false

        return true
    }

    /**
     * Folds the four bias hashes with the multiplier 31, in the same order that equals checks
     * them.
     */
    override fun hashCode(): Int {
        var result = horizontalBiasInParent.hashCode()
        result = 31 * result + verticalBiasInParent.hashCode()
        result = 31 * result + horizontalBiasInSelf.hashCode()
        result = 31 * result + verticalBiasInSelf.hashCode()
        return result
    }

    override fun toString(): String {
        return "BiasAlignment(horizontalBiasInParent=$horizontalBiasInParent, verticalBiasInParent=$verticalBiasInParent, horizontalBiasInSelf=$horizontalBiasInSelf, verticalBiasInSelf=$verticalBiasInSelf)"
    }

    /**
     * Single-axis horizontal form. Example: with space 100 and content 30, bias -1 gives 0 - 0 = 0
     * and bias 1 gives 100 - 30 = 70.
     */
    @Immutable
    class Horizontal(
        val biasInParent: Float,
        val biasInSelf: Float = biasInParent,
    ) : Alignment.Horizontal {

        init {
            require(biasInParent in -1f..1f && biasInSelf in -1f..1f)
        }

        override fun alignHorizontally(
            contentSize: Int,
            availableSpace: Int,
        ): Int {
            val xInParent = availableSpace * (biasInParent + 1) / 2
            val xInSelf = contentSize * (biasInSelf + 1) / 2
            return (xInParent - xInSelf).roundToInt()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BiasAlignment.Horizontal) return false

            if (biasInParent != other.biasInParent) return false
            if (biasInSelf != other.biasInSelf) return false

            return true
        }

        override fun hashCode(): Int {
            var result = biasInParent.hashCode()
            result = 31 * result + biasInSelf.hashCode()
            return result
        }

        override fun toString(): String {
            return "BiasAlignment.Horizontal(biasInParent=$biasInParent, biasInSelf=$biasInSelf)"
        }
    }

    /**
     * Vertical counterpart of Horizontal, applying the same formula along the height.
     */
    @Immutable
    class Vertical(
        val biasInParent: Float,
        val biasInSelf: Float = biasInParent,
    ) : Alignment.Vertical {

        init {
            require(biasInParent in -1f..1f && biasInSelf in -1f..1f)
        }

        override fun alignVertically(
            contentSize: Int,
            availableSpace: Int,
        ): Int {
            val yInParent = availableSpace * (biasInParent + 1) / 2
            val yInSelf = contentSize * (biasInSelf + 1) / 2
            return (yInParent - yInSelf).roundToInt()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BiasAlignment.Vertical) return false

            if (biasInParent != other.biasInParent) return false
            if (biasInSelf != other.biasInSelf) return false

            return true
        }

        override fun hashCode(): Int {
            var result = biasInParent.hashCode()
            result = 31 * result + biasInSelf.hashCode()
            return result
        }

        override fun toString(): String {
            return "BiasAlignment.Vertical(biasInParent=$biasInParent, biasInSelf=$biasInSelf)"
        }
    }

    /**
     * Axis-neutral form. Unequal biases can push content past an edge: biasInParent 1 with
     * biasInSelf -1 gives availableSpace - 0, so the content starts just beyond the end of the
     * space.
     */
    @Immutable
    class HorizontalOrVertical(
        val biasInParent: Float,
        val biasInSelf: Float = biasInParent,
    ) : Alignment.HorizontalOrVertical {

        init {
            require(biasInParent in -1f..1f && biasInSelf in -1f..1f)
        }

        override fun align(contentSize: Int, availableSpace: Int): Int {
            val offsetInParent = availableSpace * (biasInParent + 1) / 2
            val offsetInSelf = contentSize * (biasInSelf + 1) / 2
            return (offsetInParent - offsetInSelf).roundToInt()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BiasAlignment.HorizontalOrVertical) return false

            if (biasInParent != other.biasInParent) return false
            if (biasInSelf != other.biasInSelf) return false

            return true
        }

        override fun hashCode(): Int {
            var result = biasInParent.hashCode()
            result = 31 * result + biasInSelf.hashCode()
            return result
        }

        override fun toString(): String {
            return "BiasAlignment.HorizontalOrVertical(biasInParent=$biasInParent, biasInSelf=$biasInSelf)"
        }
    }
}
