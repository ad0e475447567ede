/*
 * Both composables draw into an empty Box by adding a draw modifier to the caller's modifier, so
 * their size comes only from that modifier.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Composable

import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.draw.CachedDrawScope
import net.wellarel.fork.ui.ui.modifier.draw.drawWithCache
import net.wellarel.fork.ui.ui.modifier.draw.drawWithContent

@Composable
fun Canvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    Box(
        modifier = modifier.drawWithContent(onDraw)
    )
}

@Composable
fun CachedCanvas(modifier: Modifier, onBuildCache: CachedDrawScope.() -> ContentDrawScope.() -> Unit) {
    Box(
        modifier = modifier.drawWithCache(onBuildCache)
    )
}
