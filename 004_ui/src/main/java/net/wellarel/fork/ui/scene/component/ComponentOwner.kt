/*
 * Hosts a composed component at an offset inside a window and ties its layout tree to drawing,
 * input and coordinate mapping. The root node turns Tab and arrow key presses into focus moves,
 * chains the focus owner's modifier and records its placed size. Drawing and both coordinate
 * conversions shift by the state-backed position, so changing it moves the whole component.
 */
package net.wellarel.fork.ui.scene.component

import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import net.wellarel.fork.ui.scene.base.DefaultClipboardService
import net.wellarel.fork.ui.scene.base.DefaultTextInputDispatcher
import net.wellarel.fork.ui.scene.screen.DelegatedPointerService
import net.wellarel.fork.ui.scene.screen.ScreenWindowInfo
import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.key.isReleased
import net.wellarel.fork.ui.ui.context.key.isShiftPressed
import net.wellarel.fork.ui.ui.context.owner.AbstractOwner
import net.wellarel.fork.ui.ui.context.owner.OwnerContainer
import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.context.text.TextInputDispatcher
import net.wellarel.fork.ui.ui.context.window.CoordinateConvertor
import net.wellarel.fork.ui.ui.context.window.WindowInfo
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.layout.defaultMeasurePolicy
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.onKeyOut
import net.wellarel.fork.ui.ui.modifier.layout.onPlaced
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntOffset
import net.wellarel.fork.ui.ui.unit.IntSize

class ComponentOwner(
    context: CompositionContext,
    container: OwnerContainer,
    shouldReceiveEvents: Boolean,
    override val canvas: Canvas
) : AbstractOwner(context, container, shouldReceiveEvents), CoordinateConvertor {
    /**
     * Offset of the root within the window, held as Compose state and read by doDraw, rootToWindow
     * and windowToRoot.
     */
    var position: IntOffset by mutableStateOf(IntOffset.Zero)

    /**
     * Written by the root's onPlaced callback, so it tracks the last placed size of the root.
     */
    var size: IntSize by mutableStateOf(IntSize.Zero)

    override val root: LayoutNode = LayoutNode().apply {
        // Unhandled Tab and arrow key presses move focus
        modifier = Modifier.onKeyOut f@ { event: KeyEvent ->
            if (event.isReleased) {
                // Returning false leaves release events unhandled, so only presses move focus.
                return@f false
            }
            val direction = when (event.key) {
                // Shift+Tab moves focus backwards and plain Tab moves it forwards.
                Key.Tab -> if (event.isShiftPressed) FocusMoveDirection.Previous else FocusMoveDirection.Next
                Key.Left -> FocusMoveDirection.Left
                Key.Up -> FocusMoveDirection.Up
                Key.Right -> FocusMoveDirection.Right
                Key.Down -> FocusMoveDirection.Down
                else -> return@f false
            }
            // The result of moveFocus becomes the handler's result, which reports whether the
            // event was handled.
            focusOwner.moveFocus(direction)
        }.then(focusOwner.modifier).onPlaced { size = it.size }
        measurePolicy = defaultMeasurePolicy
    }

    override val pointerService: PointerService = DelegatedPointerService(this)

    override val textInputDispatcher: TextInputDispatcher = DefaultTextInputDispatcher()

    override val clipboardService: ClipboardService
        get() = DefaultClipboardService

    override val coordinateConvertor: CoordinateConvertor
        get() = this

    override val windowInfo: WindowInfo
        get() = ScreenWindowInfo

    override fun doDraw() {
        val (offsetX, offsetY) = position
        // Translating here and undoing it after super.doDraw draws the tree at position and leaves
        // the canvas offset as it was for later drawing.
        canvas.translate(offsetX.toFloat(), offsetY.toFloat())
        super.doDraw()
        canvas.translate(-offsetX.toFloat(), -offsetY.toFloat())
    }

    override fun rootToWindow(relativeToRoot: FloatOffset): FloatOffset {
        // With position (10, 20), the root point (5, 5) maps to window point (15, 25);
        // windowToRoot maps it back.
        return relativeToRoot + position
    }

    override fun windowToRoot(relativeToWindow: FloatOffset): FloatOffset {
        return relativeToWindow - position
    }

    /**
     * Exiting needs no cleanup here, so the override is empty.
     */
    override fun exit() {
    }
}
