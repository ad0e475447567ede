/*
 * Stores a pivot as two float fractions packed into one Long. A layer multiplies the fractions by
 * its width and height to get the pivot point. Equality compares the packed Long, which is what
 * the layer's equal-value checks rely on.
 */
package net.wellarel.fork.ui.ui.draw.layer

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlin.jvm.JvmInline
import net.wellarel.fork.util.common.unpackFloat1
import net.wellarel.fork.util.common.unpackFloat2

@Immutable
@JvmInline
value class TransformOrigin(private val packedLong: Long) {
    @Stable
    val pivotXFraction: Float
        get() = packedLong.unpackFloat1()

    @Stable
    val pivotYFraction: Float
        get() = packedLong.unpackFloat2()

    /**
     * A shortcut for [pivotXFraction].
     */
    @Stable
    operator fun component1(): Float = pivotXFraction

    /**
     * A shortcut for [pivotYFraction].
     */
    @Stable
    operator fun component2(): Float = pivotYFraction

    override fun toString(): String {
        return "TransformOrigin(" +
            "pivotXFraction=$pivotXFraction, " +
            "pivotYFraction=$pivotYFraction" +
            ")"
    }

    companion object {
        /**
         * The default origin, and the one reset restores: both fractions are 0.5, the middle of
         * the layer.
         */
        val Center: TransformOrigin = TransformOrigin(0.5f, 0.5f)
    }
}
