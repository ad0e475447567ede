/*
 * Scope passed to cache builders, exposing the current size and helpers that turn a block into the
 * cached draw block: onDraw returns it as is, onDrawForeground draws the content first, and
 * onDrawBackground draws it last.
 */
package net.wellarel.fork.ui.ui.modifier.draw

import net.wellarel.fork.ui.ui.draw.ContentDrawScope
import net.wellarel.fork.ui.ui.draw.DrawScope
import net.wellarel.fork.ui.ui.unit.FloatSize

sealed interface CachedDrawScope {
    val size: FloatSize

    fun onDraw(block: ContentDrawScope.() -> Unit): ContentDrawScope.() -> Unit {
        return block
    }

    fun onDrawForeground(block: DrawScope.() -> Unit): ContentDrawScope.() -> Unit {
        return {
            drawContent()
            block()
        }
    }

    fun onDrawBackground(block: DrawScope.() -> Unit): ContentDrawScope.() -> Unit {
        return {
            block()
            drawContent()
        }
    }
}
