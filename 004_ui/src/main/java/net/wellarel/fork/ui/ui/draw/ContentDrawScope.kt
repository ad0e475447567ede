package net.wellarel.fork.ui.ui.draw

/**
 * A [DrawScope] that also draws what lies inside the current draw node, at the point where
 * [drawContent] is called.
 */
interface ContentDrawScope : DrawScope {
    /**
     * Draws the inner content: later draw nodes and the layout's children.
     */
    fun drawContent()
}

/**
 * Draws nothing, not even the content.
 */
val emptyContentDrawBlock: ContentDrawScope.() -> Unit = {}
