package net.wellarel.fork.ui.foundation.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.animation.animateFloat
import net.wellarel.fork.ui.animation.animateFloatAsState
import net.wellarel.fork.ui.animation.rememberUpdatedTransition
import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.foundation.draw.BorderStroke
import net.wellarel.fork.ui.foundation.draw.painter.MutableLayeredPainter
import net.wellarel.fork.ui.ui.draw.Painter

/**
 * Cross-fades between painters whenever [targetValue] changes.
 *
 * Every painter that is still part of the running transition is kept as a layer of the
 * returned painter, with an alpha animated towards 1 for the target painter and towards 0
 * for the others. Once the transition settles, only the target painter is kept.
 *
 * @param targetValue the painter to show at the end of the animation.
 * @param animationSpec The animation that will be used to change the alpha value.
 */
@Composable
public fun animatePainterAsState(
    targetValue: Painter,
    animationSpec: FiniteAnimationSpec<Float> = defaultCrossInterpolationAnimationSpec,
): State<Painter> {
    val transition = rememberUpdatedTransition(targetValue)
    val currentPainter = transition.state
    val targetPainter = transition.targetState
    val visiblePainters = remember { mutableStateListOf(targetValue) }
    // Once the transition settles, drop every painter but the target, so finished fades stop being
    // drawn.
    if (currentPainter == targetPainter) {
        if (visiblePainters.size > 1) {
            visiblePainters.removeAll { it != targetPainter }
        }
        // Here the list holds only copies of the target or nothing; clearing lets the check below
        // add exactly one.
        if (visiblePainters.getOrNull(0) != targetPainter) {
            visiblePainters.clear()
        }
    }
    // A new target becomes an extra layer, and the older ones keep fading out underneath it.
    if (targetPainter !in visiblePainters) {
        visiblePainters += targetPainter
    }

    val layeredPainter = remember { MutableLayeredPainter() }
    // Layers are rebuilt on every composition, in the same order as visiblePainters.
    layeredPainter.layers.clear()
    visiblePainters.forEach {
        // Keying by painter keeps each alpha animation attached to its painter when earlier
        // entries are removed.
        key(it) {
            val alpha by transition.animateFloat(transitionSpec = { animationSpec }) { painter ->
                if (painter == it) 1F else 0F
            }
            // Alpha is read here, so composition follows every animation frame.
            layeredPainter.layers += it to alpha
        }
    }

    // Always the same painter instance; only its layers change.
    return rememberUpdatedState(layeredPainter)
}

/**
 * Cross-fades the painter and animates the width of the border strokes.
 *
 * @param targetValue The border stroke to show at the end of the animation.
 * @param animationSpec The animation that will be used to change the alpha value and the width.
 */
@Composable
public fun animateBorderStrokeAsState(
    targetValue: BorderStroke,
    animationSpec: FiniteAnimationSpec<Float> = defaultCrossInterpolationAnimationSpec,
): State<BorderStroke> {
    val painter by animatePainterAsState(targetValue.painter, animationSpec)
    val width by animateFloatAsState(targetValue.width, animationSpec)
    // Rebuilt on every composition from the animated width and painter.
    return rememberUpdatedState(BorderStroke(width, painter))
}
