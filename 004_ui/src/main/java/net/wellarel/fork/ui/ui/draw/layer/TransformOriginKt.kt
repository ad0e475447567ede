@file:JvmName("TransformOriginKt")

package net.wellarel.fork.ui.ui.draw.layer

import androidx.compose.runtime.Stable
import net.wellarel.fork.util.common.pack2Floats

/**
 * Creates a TransformOrigin at the specified pivot position.
 *
 * @param pivotXFraction the horizontal position of the pivot for scaling or rotating, relative
 * to the size of the containing element.
 * @param pivotYFraction the vertical position of the pivot for scaling or rotating, relative
 * to the size of the containing element.
 */
@Stable
fun TransformOrigin(
    pivotXFraction: Float,
    pivotYFraction: Float
): TransformOrigin = TransformOrigin(pack2Floats(pivotXFraction, pivotYFraction))
