/*
 * Adds a builder that gives all four corners of a RoundedCornerShape the same CornerSizer.
 */
@file:JvmName("RoundedCornerShapeKt")

package net.wellarel.fork.ui.ui.draw.shape

import androidx.compose.runtime.Stable

@Stable
fun RoundedCornerShape(cornerSizer: CornerSizer): RoundedCornerShape {
    // Every corner gets the same sizer instance, so all four radii match.
    return RoundedCornerShape(
        topLeft = cornerSizer,
        bottomLeft = cornerSizer,
        bottomRight = cornerSizer,
        topRight = cornerSizer,
    )
}
