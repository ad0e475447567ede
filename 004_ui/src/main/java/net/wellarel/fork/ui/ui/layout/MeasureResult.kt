package net.wellarel.fork.ui.ui.layout

/**
 * The result of measuring a layout: its size and how to place its children.
 */
interface MeasureResult {

    /**
     * Final width of this node.
     */
    val width: Int

    /**
     * Final height of this node.
     */
    val height: Int

    /**
     * Places the measured children.
     */
    fun placement()

}
