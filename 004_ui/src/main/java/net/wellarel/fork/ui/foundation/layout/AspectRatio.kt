/*
 * Extends Modifier with aspectRatio, which appends an AspectRatioModifier element holding the
 * ratio and the height-first flag.
 */
package net.wellarel.fork.ui.foundation.layout

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.modifier.Modifier

@Stable
fun Modifier.aspectRatio(
    ratio: Float,
    matchHeightFirst: Boolean = false
): Modifier {
    return then(
        AspectRatioModifier(
            ratio = ratio,
            matchHeightFirst = matchHeightFirst
        )
    )
}
