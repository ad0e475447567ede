/*
 * Creates a cached-draw node, backed by CachedDrawModifierNodeImpl, for the given builder.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope

fun CachedDrawModifierNode(
    onBuildCache: CachedDrawScope.() -> ContentDrawScope.() -> Unit,
): CachedDrawModifierNode {
    return CachedDrawModifierNodeImpl(onBuildCache)
}
