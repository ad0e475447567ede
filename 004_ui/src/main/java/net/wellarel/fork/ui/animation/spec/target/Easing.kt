package net.wellarel.fork.ui.animation.spec.target

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * Maps the linear fraction of a duration-based animation (0 at its start, 1 at its end) to the
 * fraction of the way from the initial to the target value.
 */
@Stable
fun interface Easing {
    fun transform(fraction: Float): Float
}

/**
 * Starts quickly and settles slowly: the cubic Bézier curve through (0, 0), (0.4, 0), (0.2, 1) and
 * (1, 1).
 */
@Stable
val FastOutSlowInEasing: Easing = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)

/**
 * A cubic Bézier curve from (0, 0) to (1, 1) with the control points (a, b) and (c, d). The curve's
 * parameter for a fraction is found by bisection on x, which is monotonic when a and c lie in 0..1.
 */
@Immutable
private class CubicBezierEasing(
    private val a: Float,
    private val b: Float,
    private val c: Float,
    private val d: Float,
) : Easing {
    private fun bezier(p1: Float, p2: Float, t: Float): Float {
        val u = 1f - t
        return 3f * u * u * t * p1 + 3f * u * t * t * p2 + t * t * t
    }

    override fun transform(fraction: Float): Float {
        if (fraction <= 0f) return 0f
        if (fraction >= 1f) return 1f
        var low = 0f
        var high = 1f
        var t = fraction
        // 20 halvings bring the parameter within 1e-6, below what a frame can show.
        repeat(20) {
            t = (low + high) / 2f
            if (bezier(a, c, t) < fraction) low = t else high = t
        }
        return bezier(b, d, t)
    }
}
