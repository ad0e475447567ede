package net.wellarel.fork.ui.ui.layout

import net.wellarel.fork.ui.ui.draw.layer.GraphicsLayerScope
import net.wellarel.fork.ui.ui.node.ParentDataContainer
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * What measuring gives back: a measured size that the parent then places through [PlacementScope],
 * with the parent data that the placing may read.
 */
abstract class Placeable : ParentDataContainer {
    /**
     * The size the content asked for, which may lie outside the constraints.
     */
    var measuredSize: IntSize = IntSize.Zero
        protected set

    val measuredWidth: Int
        get() = measuredSize.width

    val measuredHeight: Int
        get() = measuredSize.height

    var measurementConstraints: Constraints = Constraints()
        protected set

    /**
     * The measured width kept within the constraints.
     */
    val width: Int
        get() = measuredWidth.coerceIn(measurementConstraints.minWidth, measurementConstraints.maxWidth)

    val height: Int
        get() = measuredHeight.coerceIn(measurementConstraints.minHeight, measurementConstraints.maxHeight)

    /**
     * Added to every position this is placed at. It centres a measured size that the constraints
     * cut down or blew up: measured 120 within a maximum of 100 gives -10.
     */
    internal open val offsetDelta: IntOffset
        get() = IntOffset((width - measuredWidth) / 2, (height - measuredHeight) / 2)

    internal abstract fun placeAt(position: IntOffset, zIndex: Int, layerBlock: (GraphicsLayerScope.() -> Unit)?)

    /**
     * The receiver of placement blocks. Positions are local to the layout that places.
     */
    object PlacementScope {
        fun Placeable.place(position: IntOffset, zIndex: Int = 0) {
            placeAt(position + offsetDelta, zIndex, null)
        }

        fun Placeable.place(x: Int, y: Int, zIndex: Int = 0) {
            place(IntOffset(x, y), zIndex)
        }

        fun place(placeable: Placeable, x: Int, y: Int) {
            placeable.place(x, y)
        }
    }
}
