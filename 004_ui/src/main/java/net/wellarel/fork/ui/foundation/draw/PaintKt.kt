@file:JvmName("PaintKt")

package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.ContentScale
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Draws [painter] behind the content. A painter with an intrinsic size also asks for that size in
 * layout, is scaled by [contentScale] into the bounds and placed by [alignment]; one without fills
 * the bounds.
 */
@Stable
fun Modifier.paint(
    painter: Painter,
    alignment: Alignment = Alignment.CenterOnPlane,
    contentScale: ContentScale = ContentScale.fit,
): Modifier {
    return this then PainterModifier(painter, alignment, contentScale)
}
