/*
 * Adds a draw element whose onBuildCache lambda builds a draw block that is reused across draws.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import androidx.compose.runtime.Stable
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.modifier.Modifier

@Stable
fun Modifier.drawWithCache(
    onBuildCache: CachedDrawScope.() -> ContentDrawScope.() -> Unit,
): Modifier {
    return then(CachedDrawModifier(onBuildCache))
}
