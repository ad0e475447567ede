package net.wellarel.fork.ui.foundation.layout.lazy.layout

import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.Placeable
import net.wellarel.fork.ui.ui.layout.SubLayoutMeasureScope

/**
 * Composes items under their keys, so an item that moves to another index keeps its node.
 */
internal class LazyLayoutMeasureScopeImpl(
    val scope: SubLayoutMeasureScope,
    val itemProvider: LazyLayoutItemProvider,
    val itemContentFactory: LazyLayoutItemContentFactory,
) : LazyLayoutMeasureScope {
    override val itemCount: Int
        get() = itemProvider.size

    override fun measureItem(index: Int, constraints: Constraints): List<Placeable> {
        val key = itemProvider.getKey(index)
        val content = itemContentFactory.getContent(index, key)
        return scope.layout(key, content).map { it.measure(constraints) }
    }
}
