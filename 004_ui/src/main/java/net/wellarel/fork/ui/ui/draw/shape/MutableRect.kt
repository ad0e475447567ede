package net.wellarel.fork.ui.ui.draw.shape

import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.FloatSize

data class MutableRect(
    var leftX: Float = 0F,
    var topY: Float = 0F,
    var rightX: Float = 0F,
    var bottomY: Float = 0F,
) {
    val topLeft: FloatOffset
        get() = FloatOffset(leftX, topY)

    val bottomRight: FloatOffset
        get() = FloatOffset(rightX, bottomY)

    /**
     * Not clamped; negative when rightX is less than leftX.
     */
    val width: Float
        get() = rightX - leftX

    val height: Float
        get() = bottomY - topY

    val size: FloatSize
        get() = FloatSize(width, height)

    /**
     * Each edge defaults to its current value, so callers pass only the edges they change.
     */
    fun set(
        leftX: Float = this.leftX,
        topY: Float = this.topY,
        rightX: Float = this.rightX,
        bottomY: Float = this.bottomY,
    ) {
        this.leftX = leftX
        this.topY = topY
        this.rightX = rightX
        this.bottomY = bottomY
    }
}
