/*
 * Turns a shape's size into a corner size. The absolute factory returns a sizer that yields a
 * fixed value, and the relative factory wraps a fraction in RelativeCornerSizer.
 */
package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * Sealed, so every implementation has to live in this package and module.
 */
@Stable
sealed interface CornerSizer {
    fun calculate(shapeSize: FloatSize): Float

    companion object {
        @Stable
        val Zero: CornerSizer = absolute(0F)

        @Stable
        fun absolute(size: Float): CornerSizer =
            AbsoluteCornerSizer(size)

        @Stable
        fun relative(fraction: Float): CornerSizer =
            RelativeCornerSizer(fraction)
    }
}

@Immutable
private class AbsoluteCornerSizer(val size: Float) : CornerSizer {
    override fun calculate(shapeSize: FloatSize): Float = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbsoluteCornerSizer) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String {
        return "AbsoluteCornerSizer(size=$size)"
    }
}
