package net.wellarel.fork.ui.ui.draw

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import kotlin.jvm.JvmInline
import kotlin.math.PI

/**
 * An angle in radians, kept apart from plain Floats so it is never taken for degrees.
 */
@Immutable
@JvmInline
value class Radian(val value: Float) {
    /**
     * PI becomes 180 and PI / 2 becomes 90.
     */
    @Stable
    fun toDegree(): Float = value / PI.toFloat() * 180f
}
