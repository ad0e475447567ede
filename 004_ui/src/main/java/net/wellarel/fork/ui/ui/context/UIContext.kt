package net.wellarel.fork.ui.ui.context

import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.context.text.TextInputDispatcher
import net.wellarel.fork.ui.ui.context.window.CoordinateConvertor
import net.wellarel.fork.ui.ui.context.window.WindowInfo
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.NodeDrawScope

/**
 * Compose code reaches the owner through LocalContext as this type.
 */
interface UIContext {

    val canvas: Canvas

    /**
     * Null means this context lacks the service; callers must check first.
     */
    val clipboardService: ClipboardService?

    val coordinateConvertor: CoordinateConvertor

    val pointerService: PointerService?

    val textInputDispatcher: TextInputDispatcher?

    val windowInfo: WindowInfo?

    /**
     * The layout node that the content is composed into.
     */
    val root: LayoutNode

    /**
     * The one scope that draw nodes of this context draw through.
     */
    val nodeDrawScope: NodeDrawScope

    fun exit()

    /**
     * Asks for node to be measured again before the next draw.
     */
    fun requestMeasurement(node: LayoutNode)

    /**
     * Asks for node to be placed again before the next draw.
     */
    fun requestPlacement(node: LayoutNode)
}
