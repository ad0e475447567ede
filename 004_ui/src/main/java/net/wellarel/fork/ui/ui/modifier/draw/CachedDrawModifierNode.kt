/*
 * Draw node whose cache builder can be replaced and whose cached draw block can be marked stale.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.node.DrawModifierNode

sealed interface CachedDrawModifierNode : DrawModifierNode {
    fun updateCacheBuilder(onBuildCache: CachedDrawScope.() -> ContentDrawScope.() -> Unit)

    fun invalidate()
}
