package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize

@Immutable
data class Rect(
    @get:JvmName("getLeftX")
    val leftX: Float,
    @get:JvmName("getTopY")
    val topY: Float,
    @get:JvmName("getRightX")
    val rightX: Float,
    @get:JvmName("getBottomY")
    val bottomY: Float
) {

    @Stable
    val topLeft: FloatOffset
        get() = FloatOffset(leftX, topY)

    @Stable
    val bottomRight: FloatOffset
        get() = FloatOffset(rightX, bottomY)

    /**
     * Not clamped: rightX below leftX gives a negative width.
     */
    @Stable
    val width: Float
        get() = rightX - leftX

    @Stable
    val height: Float
        get() = bottomY - topY

    /**
     * Built anew on each read from width and height.
     */
    @Stable
    val size: FloatSize
        get() = FloatSize(width, height)

    companion object {

        @Stable
        val zero: Rect
            get() = Zero

        // One shared instance; zero returns it on every read.
        private val Zero = Rect(0.0f, 0.0f, 0.0f, 0.0f)
    }
}
