package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * The data of a [SlideEffect].
 *
 * @property animationSpec The [FiniteAnimationSpec] to animate
 * @property offsetOnAbsent The provider of offset when the state is absent
 */
internal data class SlideEffectData(
    val animationSpec: FiniteAnimationSpec<IntOffset>,
    val offsetOnAbsent: (size: IntSize) -> IntOffset
) {
    /**
     * For single-axis slides the offset on the other axis is always 0, and the Int spec is wrapped
     * to animate an IntOffset.
     */
    constructor(
        orientation: LayoutOrientation,
        animationSpec: FiniteAnimationSpec<Int>,
        axisOffsetOnAbsent: (axisSize: Int) -> Int
    ) : this(
        animationSpec = AxisAnimationSpec(orientation, animationSpec),
        offsetOnAbsent = { size ->
            when (orientation) {
                // For example, width 200 with { -it } gives IntOffset(-200, 0).
                LayoutOrientation.Horizontal -> IntOffset(axisOffsetOnAbsent(size.width), 0)
                LayoutOrientation.Vertical -> IntOffset(0, axisOffsetOnAbsent(size.height))
            }
        }
    )
}
