package net.wellarel.fork.ui.ui.layout

import net.wellarel.fork.ui.ui.node.ParentDataContainer

/**
 * A child node that is to be measured on its own.
 *
 * In [MeasurePolicy], [measure] is used to get [Placeable]s.
 */
interface Measurable : ParentDataContainer {

    /**
     * Measures the node under [constraints], before placing.
     */
    fun measure(constraints: Constraints): Placeable

}
