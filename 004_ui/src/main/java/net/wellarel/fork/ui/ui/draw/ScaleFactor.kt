/*
 * Packs an x and a y scale into one Long, so the value class carries no separate object. Each read
 * unpacks sx or sy, and every arithmetic operator builds a new instance from two floats.
 */
package net.wellarel.fork.ui.ui.draw

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlin.jvm.JvmInline
import net.wellarel.fork.util.common.unpackFloat1
import net.wellarel.fork.util.common.unpackFloat2

/**
 * A 2-dimensional scale factor.
 *
 * @property sx The number by which to scale the x axis.
 * @property sy The number by which to scale the y axis.
 */
@Immutable
@JvmInline
value class ScaleFactor internal constructor(val packedValue: Long) {
    @Stable
    val sx: Float
        get() = packedValue.unpackFloat1()

    @Stable
    val sy: Float
        get() = packedValue.unpackFloat2()

    @Stable
    inline operator fun component1(): Float = sx

    @Stable
    inline operator fun component2(): Float = sy

    /**
     * Both axes scale together: ScaleFactor(2f, 3f) * 0.5f gives (1, 1.5). NaN axes stay NaN, so
     * Unspecified stays unspecified.
     */
    @Stable
    operator fun times(operand: Float): ScaleFactor = ScaleFactor(sx * operand, sy * operand)

    @Stable
    operator fun times(operand: Int): ScaleFactor = ScaleFactor(sx * operand, sy * operand)

    /**
     * Float division follows IEEE rules, so dividing by zero gives infinite or NaN axes rather
     * than throwing.
     */
    @Stable
    operator fun div(operand: Float): ScaleFactor = ScaleFactor(sx / operand, sy / operand)

    @Stable
    operator fun div(operand: Int): ScaleFactor = ScaleFactor(sx / operand, sy / operand)

    @Stable
    fun copy(
        sx: Float = this.sx,
        sy: Float = this.sy
    ): ScaleFactor = ScaleFactor(sx, sy)

    override fun toString(): String {
        return if (isSpecified) "ScaleFactor(sx=${sx}, sy=${sy})"
        else "ScaleFactor.Unspecified"
    }

    companion object {
        val Unchanged: ScaleFactor = ScaleFactor(1f, 1f)

        /**
         * NaN on both axes marks that no scale was given. toString reports this case by checking
         * isSpecified.
         */
        val Unspecified: ScaleFactor = ScaleFactor(Float.NaN, Float.NaN)
    }
}
