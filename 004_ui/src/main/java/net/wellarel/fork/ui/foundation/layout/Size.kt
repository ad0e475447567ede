/*
 * Builds Modifier extensions that each append one SizeModifier through then, differing only in
 * which bounds they set. Exact-size helpers pin min and max to the same value. The In, min and max
 * helpers set a range or a single side and leave the rest at 0 and Constraints.Unlimited. The
 * required helpers add a LayoutOrientation option naming the axes, and IntSize overloads unpack
 * width and height and delegate.
 */
package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.LayoutOrientation
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.IntSize

@Stable
fun Modifier.width(width: Int): Modifier {
    // Positional arguments fill minWidth and then maxWidth, so both equal width, while the height
    // bounds keep their 0 and Unlimited defaults.
    return then(SizeModifier(null, width, width))
}

@Stable
fun Modifier.height(height: Int): Modifier {
    return then(SizeModifier(null, maxHeight = height, minHeight = height))
}

@Stable
fun Modifier.size(all: Int): Modifier {
    // Four positional values set minWidth, maxWidth, minHeight and maxHeight in that order, so
    // size(8) fixes both axes at exactly 8.
    return then(SizeModifier(null, all, all, all, all))
}

@Stable
fun Modifier.size(width: Int, height: Int): Modifier {
    return then(SizeModifier(null, width, width, height, height))
}

@Stable
fun Modifier.size(size: IntSize): Modifier {
    return size(size.width, size.height)
}

/**
 * Default max is Constraints.Unlimited, which is 32767, matching SizeModifier's own default.
 */
@Stable
fun Modifier.widthIn(min: Int = 0, max: Int = Constraints.Unlimited): Modifier {
    // Only the width range is set; widthIn(10) yields minWidth 10 and maxWidth
    // Constraints.Unlimited, with both height bounds left at their defaults.
    return then(SizeModifier(null, min, max))
}

@Stable
fun Modifier.heightIn(min: Int = 0, max: Int = Constraints.Unlimited): Modifier {
    return then(
        SizeModifier(
            null,
            minHeight = min,
            maxHeight = max,
        )
    )
}

@Stable
fun Modifier.sizeIn(
    minWidth: Int = 0,
    maxWidth: Int = Constraints.Unlimited,
    minHeight: Int = 0,
    maxHeight: Int = Constraints.Unlimited,
): Modifier {
    return then(
        SizeModifier(
            null,
            minWidth = minWidth,
            maxWidth = maxWidth,
            minHeight = minHeight,
            maxHeight = maxHeight,
        )
    )
}

@Stable
fun Modifier.minWidth(width: Int): Modifier {
    // Leaves maxWidth at its default, so only a lower width bound is added.
    return then(SizeModifier(null, minWidth = width))
}

@Stable
fun Modifier.minHeight(height: Int): Modifier {
    return then(SizeModifier(null, minHeight = height))
}

@Stable
fun Modifier.minSize(all: Int): Modifier {
    return then(SizeModifier(null, minWidth = all, minHeight = all))
}

@Stable
fun Modifier.minSize(width: Int, height: Int): Modifier {
    return then(SizeModifier(null, minWidth = width, minHeight = height))
}

@Stable
fun Modifier.minSize(size: IntSize): Modifier {
    return minSize(size.width, size.height)
}

@Stable
fun Modifier.maxWidth(width: Int): Modifier {
    // The mirror of minWidth: minWidth stays 0 and only the upper bound changes.
    return then(SizeModifier(null, maxWidth = width))
}

@Stable
fun Modifier.maxHeight(height: Int): Modifier {
    return then(SizeModifier(null, maxHeight = height))
}

@Stable
fun Modifier.maxSize(all: Int): Modifier {
    return then(SizeModifier(null, maxWidth = all, maxHeight = all))
}

@Stable
fun Modifier.maxSize(width: Int, height: Int): Modifier {
    return then(SizeModifier(null, maxWidth = width, maxHeight = height))
}

@Stable
fun Modifier.maxSize(size: IntSize): Modifier {
    return maxSize(size.width, size.height)
}

@Stable
fun Modifier.requiredWidth(width: Int): Modifier {
    // Same bounds as width, but tagged Horizontal; this non-null required value is the only
    // difference from the plain helper.
    return then(SizeModifier(LayoutOrientation.Option.Horizontal, width, width))
}

@Stable
fun Modifier.requiredHeight(height: Int): Modifier {
    return then(SizeModifier(LayoutOrientation.Option.Vertical, maxHeight = height, minHeight = height))
}

@Stable
fun Modifier.requiredSize(all: Int): Modifier {
    // Both is passed because all four bounds are pinned.
    return then(SizeModifier(LayoutOrientation.Option.Both, all, all, all, all))
}

@Stable
fun Modifier.requiredSize(width: Int, height: Int): Modifier {
    return then(SizeModifier(LayoutOrientation.Option.Both, width, width, height, height))
}

@Stable
fun Modifier.requiredSize(size: IntSize): Modifier {
    return requiredSize(size.width, size.height)
}
