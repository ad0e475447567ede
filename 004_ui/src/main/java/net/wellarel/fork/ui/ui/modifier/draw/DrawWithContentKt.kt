@file:JvmName("DrawWithContentKt")

package net.wellarel.fork.ui.ui.modifier.draw

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.modifier.Modifier

/**
 * Draws with [onDraw] in place of the content; the content shows only where onDraw calls
 * drawContent.
 */
@Stable
fun Modifier.drawWithContent(onDraw: ContentDrawScope.() -> Unit): Modifier {
    return then(DrawWithContentModifier(onDraw))
}

/**
 * Draws [onDraw] first, so the content paints over it.
 */
@Stable
fun Modifier.drawBackground(onDraw: DrawScope.() -> Unit): Modifier {
    return drawWithContent {
        onDraw()
        drawContent()
    }
}
