/*
 * Draws with a block that onBuildCache builds lazily and that is reused until something
 * invalidates it. A new builder, a size change, or a change in state read during the build sets
 * shouldBuildCache. The next draw then rebuilds the block under observation and runs it.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.emptyContentDrawBlock
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.ObservableModifierNode
import net.wellarel.fork.ui.ui.node.observe
import net.wellarel.fork.ui.ui.unit.FloatSize

class CachedDrawModifierNodeImpl(onBuildCache: CachedDrawScope.() -> ContentDrawScope.() -> Unit) :
    ModifierNode(),
    CachedDrawModifierNode,
    ObservableModifierNode,
    CachedDrawScope {
    private var onBuildCache = onBuildCache
        set(value) {
            if (value == field) {
                return
            }
            field = value
            invalidate()
        }

    private var shouldBuildCache = true

    private var cache: ContentDrawScope.() -> Unit = emptyContentDrawBlock

    override var size: FloatSize = FloatSize.Zero

    override fun updateCacheBuilder(onBuildCache: CachedDrawScope.() -> ContentDrawScope.() -> Unit) {
        this.onBuildCache = onBuildCache
        // The setter returns early when the builder is unchanged, so this call makes a rebuild
        // happen even in that case.
        invalidate()
    }

    override fun invalidate() {
        shouldBuildCache = true
    }

    override fun ContentDrawScope.draw() {
        if (shouldBuildCache) {
            shouldBuildCache = false
            // Reads made inside observe are tracked, so onObservedReadsChanged can mark the cache
            // stale when those values change.
            observe {
                cache = onBuildCache()
            }
        }

        cache.invoke(this)
    }

    override fun onSizeChanged(size: FloatSize) {
        this.size = size

        invalidate()
    }

    override fun onObservedReadsChanged() {
        invalidate()
    }
}
