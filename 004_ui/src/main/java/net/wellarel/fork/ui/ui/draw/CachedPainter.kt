package net.wellarel.fork.ui.ui.draw

import net.wellarel.fork.ui.ui.unit.FloatSize

/**
 * A painter that rebuilds what it draws only when the draw size changes. buildCache runs before
 * the first draw and on each new size, then onDrawCache draws from what it built.
 */
abstract class CachedPainter : Painter() {
    private var cachedSize: FloatSize = FloatSize.Unspecified

    abstract fun buildCache(size: FloatSize)

    abstract fun DrawScope.onDrawCache()

    final override fun DrawScope.onDraw() {
        // The Unspecified start matches no real size, so the first draw always builds.
        val size = size
        if (size != cachedSize) {
            buildCache(size)
            cachedSize = size
        }
        onDrawCache()
    }
}
