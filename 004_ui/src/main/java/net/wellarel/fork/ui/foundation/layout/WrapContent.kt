package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Wrapping the width to minimum without any glitch. Negative size constraints defensive algorithm won't be applied.
 *
 * For the [isUnlimited], it set the maximum bound to unlimited. Which is useless when [alignment] is set to center.
 */
@Stable
public fun Modifier.wrapContentWidth(
    alignment: Alignment.Horizontal,
    isUnlimited: Boolean = false,
): Modifier {
    // Center and left return shared elements built with isUnlimited false; left with isUnlimited
    // copies its element. Any other horizontal alignment builds a new element that keeps the
    // caller's isUnlimited.
    val element = when (alignment) {
        Alignment.CenterHorizontally -> {
            WrapContentWidthAlignedCenter
        }
        Alignment.Left -> {
            if (isUnlimited) WrapContentWidthAlignedLeft.copy(isUnlimited = true) else WrapContentWidthAlignedLeft
        }
        else -> WrapContentModifier(
            orientation = LayoutOrientation.Option.Horizontal,
            alignment = alignment,
            isUnlimited = isUnlimited
        )
    }
    return this then element
}

/**
 * Wrapping the height to minimum without any glitch. Negative size constraints defensive algorithm won't be applied.
 *
 * For the [isUnlimited], it set the maximum bound to unlimited. Which is useless when [alignment] is set to center.
 */
@Stable
public fun Modifier.wrapContentHeight(
    alignment: Alignment.Vertical,
    isUnlimited: Boolean = false,
): Modifier {
    // Same pattern for the vertical axis: center and top reuse shared elements with isUnlimited
    // false, and top with isUnlimited copies its element.
    val element = when (alignment) {
        Alignment.CenterVertically -> {
            WrapContentHeightAlignedCenter
        }
        Alignment.Top -> {
            if (isUnlimited) WrapContentHeightAlignedTop.copy(isUnlimited = true) else WrapContentHeightAlignedTop
        }
        else -> WrapContentModifier(
            orientation = LayoutOrientation.Option.Vertical,
            alignment = alignment,
            isUnlimited = isUnlimited
        )
    }
    return this then element
}

/**
 * Wrapping the size to minimum without any glitch. Negative size constraints defensive algorithm won't be applied.
 *
 * For the [isUnlimited], it set the maximum bound to unlimited. Which is useless when [alignment] is set to center.
 */
@Stable
public fun Modifier.wrapContentSize(
    alignment: Alignment,
    isUnlimited: Boolean = false,
): Modifier {
    // Same pattern for both axes: center and top-left reuse shared elements with isUnlimited
    // false, and top-left with isUnlimited copies its element.
    val element = when (alignment) {
        Alignment.CenterOnPlane -> {
            WrapContentSizeAlignedCenter
        }
        Alignment.TopLeft -> {
            if (isUnlimited) WrapContentSizeAlignedTopLeft.copy(isUnlimited = true) else WrapContentSizeAlignedTopLeft
        }
        else -> WrapContentModifier(
            orientation = LayoutOrientation.Option.Both,
            alignment = alignment,
            isUnlimited = isUnlimited
        )
    }
    return this then element
}

/**
 * Shared elements avoid an allocation per call. As data class values, they compare equal to a
 * freshly built element with the same fields.
 */
private val WrapContentWidthAlignedLeft: WrapContentModifier =
    WrapContentModifier(
        orientation = LayoutOrientation.Option.Horizontal,
        alignment = Alignment.Left,
        isUnlimited = false
    )

private val WrapContentWidthAlignedCenter: WrapContentModifier =
    WrapContentModifier(
        orientation = LayoutOrientation.Option.Horizontal,
        alignment = Alignment.CenterHorizontally,
        isUnlimited = false
    )

private val WrapContentHeightAlignedTop: WrapContentModifier =
    WrapContentModifier(
        orientation = LayoutOrientation.Option.Vertical,
        alignment = Alignment.Top,
        isUnlimited = false
    )

private val WrapContentHeightAlignedCenter: WrapContentModifier =
    WrapContentModifier(
        orientation = LayoutOrientation.Option.Vertical,
        alignment = Alignment.CenterVertically,
        isUnlimited = false
    )

private val WrapContentSizeAlignedTopLeft: WrapContentModifier =
    WrapContentModifier(
        orientation = LayoutOrientation.Option.Both,
        alignment = Alignment.TopLeft,
        isUnlimited = false
    )

private val WrapContentSizeAlignedCenter: WrapContentModifier =
    WrapContentModifier(
        orientation = LayoutOrientation.Option.Both,
        alignment = Alignment.CenterOnPlane,
        isUnlimited = false
    )
