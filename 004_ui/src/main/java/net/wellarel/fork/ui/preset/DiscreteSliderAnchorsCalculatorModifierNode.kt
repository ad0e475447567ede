/*
 * Maps a discrete slider's values to evenly spaced drag anchors along the available track and
 * hands them to the shared AxisAnchoredDragState. Property setters and size changes only mark the
 * anchors stale. onPlaced then recomputes them when that flag is set or the parent's size differs
 * from the last reset. This keeps the work to at most one recomputation per placement.
 */
package net.wellarel.fork.ui.preset

import kotlinx.coroutines.launch

import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.animation.spec.target.defaultFloatAnimationSpec
import net.wellarel.fork.ui.foundation.input.AxisAnchoredDragState
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.node.LayoutCallbackModifierNode
import net.wellarel.fork.ui.ui.node.LayoutInfo
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.unit.IntSize

internal class DiscreteSliderAnchorsCalculatorModifierNode<T>(
    val dragState: AxisAnchoredDragState<T>,
    values: List<T>,
    direction: LayoutDirection,
    thumbPadding: PaddingValues,
) : ModifierNode(), LayoutCallbackModifierNode {
    /**
     * Each setter compares with the current value, so reassigning an equal value keeps the
     * existing anchors.
     */
    var values: List<T> = values
        set(value) {
            if (field == value) {
                return
            }
            field = value
            shouldResetAnchors = true
        }

    var direction: LayoutDirection = direction
        set(value) {
            if (field == value) {
                return
            }
            field = value
            shouldResetAnchors = true
        }

    var thumbPadding: PaddingValues = thumbPadding
        set(value) {
            if (field == value) {
                return
            }
            field = value
            shouldResetAnchors = true
        }

    /**
     * Starts true so the first placement always builds anchors.
     */
    private var shouldResetAnchors: Boolean = true

    override fun onSizeChanged(size: IntSize) {
        shouldResetAnchors = true
    }

    /**
     * The parent's size at the last reset; the maximum drag offset also follows it.
     */
    private var parentSize: IntSize? = null

    override fun onPlaced(info: LayoutInfo) {
        // Checking the parent size catches parent resizes that leave this node's own size
        // unchanged.
        if (shouldResetAnchors || info.parentInfo?.size != parentSize) {
            parentSize = info.parentInfo?.size
            shouldResetAnchors = false

            resetAnchors(info)
        }
    }

    /**
     * Example: values [a, b, c] with maxOffset 100 give spacingCount 2, maxSpacingCount 200 and
     * spacing 50, so the anchors are 0→a, 50→b and 100→c.
     */
    private fun resetAnchors(info: LayoutInfo) {
        val currentValues: List<T> = values

        val maxSpacingSize: Float
        val anchors: Map<Float, T>
        if (currentValues.size > 1) {
            val maxOffset: Float = calculateMaxDragOffset(info, direction, thumbPadding).toFloat()
            val spacingCount = currentValues.size - 1
            // Anchors are kept at least half a unit apart
            val maxSpacingCount = (maxOffset / 0.5F).toInt()
            // On a short track, maxOffset 1 allows only 2 spacings, so with 5 values only the
            // first 3 get anchors.
            val coercedSpacingCount: Int = spacingCount.coerceAtMost(maxSpacingCount)
            maxSpacingSize = maxOffset / coercedSpacingCount
            anchors = buildMap(coercedSpacingCount + 1) {
                var currentOffset = 0F
                repeat(coercedSpacingCount + 1) {
                    put(currentOffset, currentValues[it])
                    currentOffset += maxSpacingSize
                }
            }
        } else {
            // A single value gets one anchor at 0, and infinite spacing selects the default
            // animation spec. An empty list makes first() throw NoSuchElementException.
            maxSpacingSize = Float.POSITIVE_INFINITY
            anchors = mapOf(0F to currentValues.first())
        }

        // Anchors are set before the spec, inside the node's coroutine scope rather than during
        // placement. Spacing of at least AnimatableAnchorsSpacing uses defaultFloatAnimationSpec;
        // narrower spacing uses ThumbSnapSpec.
        nodeScope.launch {
            val animationSpec: FiniteAnimationSpec<Float> =
                if (maxSpacingSize >= AnimatableAnchorsSpacing) defaultFloatAnimationSpec else ThumbSnapSpec

            dragState.updateAnchors(anchors)
            dragState.updateDefaultAnimationSpec(animationSpec)
        }
    }
}
