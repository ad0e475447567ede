package net.wellarel.fork.ui.ui.context

import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.context.text.TextInputDispatcher
import net.wellarel.fork.ui.ui.context.window.CoordinateConvertor
import net.wellarel.fork.ui.ui.context.window.WindowInfo
import net.wellarel.fork.ui.ui.draw.canvas.Canvas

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

    fun exit()
}
