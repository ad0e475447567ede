/*
 * Element that creates a cached-draw node and, on update, passes the current builder to that node.
 * As a data class, its equality and hash depend only on the onBuildCache instance.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

internal data class CachedDrawModifier(
    val onBuildCache: CachedDrawScope.() -> ContentDrawScope.() -> Unit,
) : ModifierNodeElement<CachedDrawModifierNodeImpl>() {
    override fun create(): CachedDrawModifierNodeImpl {
        return CachedDrawModifierNodeImpl(onBuildCache)
    }

    override fun update(node: CachedDrawModifierNodeImpl) {
        node.updateCacheBuilder(onBuildCache)
    }
}
