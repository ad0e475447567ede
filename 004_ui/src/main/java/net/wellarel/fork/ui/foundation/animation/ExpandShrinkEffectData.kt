/*
 * Describes one side of an expand or shrink: the alignment, the size animation spec, and a
 * function that maps the full size to the size while absent. The two secondary constructors build
 * single-axis data. They wrap an axis alignment and an Int spec into their two-dimensional forms
 * and apply the axis function to one dimension only.
 */
package net.wellarel.fork.ui.foundation.animation

import net.wellarel.fork.ui.animation.spec.target.composite.FiniteAnimationSpec
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.unit.IntSize

data class ExpandShrinkEffectData(
    val alignmentOnAbsent: Alignment,
    val animationSpec: FiniteAnimationSpec<IntSize>,
    val sizeOnAbsent: (IntSize) -> IntSize
) {

    constructor(
        axisAlignmentOnAbsent: Alignment.Horizontal,
        animationSpec: FiniteAnimationSpec<Int>,
        axisSizeOnAbsent: (Int) -> Int
    ) : this(
        alignmentOnAbsent = HorizontalAlignmentAdapter(axisAlignmentOnAbsent),
        animationSpec = AxisAnimationSpec(LayoutOrientation.Horizontal, animationSpec),
        sizeOnAbsent = { size ->
            IntSize(axisSizeOnAbsent(size.width), size.height)
        }
    )

    constructor(
        axisAlignmentOnAbsent: Alignment.Vertical,
        animationSpec: FiniteAnimationSpec<Int>,
        axisSizeOnAbsent: (Int) -> Int
    ) : this(
        alignmentOnAbsent = VerticalAlignmentAdapter(axisAlignmentOnAbsent),
        animationSpec = AxisAnimationSpec(LayoutOrientation.Vertical, animationSpec),
        sizeOnAbsent = { size ->
            IntSize(size.width, axisSizeOnAbsent(size.height))
        }
    )
}
