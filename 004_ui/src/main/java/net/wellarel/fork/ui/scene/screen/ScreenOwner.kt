package net.wellarel.fork.ui.scene.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import net.wellarel.fork.ui.scene.base.DefaultClipboardService
import net.wellarel.fork.ui.scene.base.DefaultTextInputDispatcher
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
import net.wellarel.fork.ui.ui.layout.Constraints
import net.wellarel.fork.ui.ui.layout.defaultMeasurePolicy
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.onKeyOut
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * Owner of a ComposeScreen. The screen covers the window, so root and window coordinates are the
 * same; the root is measured within the constraints the screen sets from its size. Exiting calls
 * [onExit], which closes the screen.
 */
internal class ScreenOwner(
    context: CompositionContext,
    container: OwnerContainer,
    shouldReceiveEvents: Boolean,
    override val canvas: Canvas,
    private val onExit: () -> Unit,
) : AbstractOwner(context, container, shouldReceiveEvents), CoordinateConvertor {
    override var constraints: Constraints = Constraints.Maximum
        private set

    /**
     * Unhandled Tab and arrow key presses move focus, as in a component.
     */
    override val root: LayoutNode = LayoutNode().apply {
        modifier = Modifier.onKeyOut f@ { event: KeyEvent ->
            if (event.isReleased) {
                return@f false
            }
            val direction = when (event.key) {
                Key.Tab -> if (event.isShiftPressed) FocusMoveDirection.Previous else FocusMoveDirection.Next
                Key.Left -> FocusMoveDirection.Left
                Key.Up -> FocusMoveDirection.Up
                Key.Right -> FocusMoveDirection.Right
                Key.Down -> FocusMoveDirection.Down
                else -> return@f false
            }
            focusOwner.moveFocus(direction)
        }.then(focusOwner.modifier)
        measurePolicy = defaultMeasurePolicy
    }

    override val pointerService: PointerService
        get() = ScreenPointerService

    override val textInputDispatcher: TextInputDispatcher = DefaultTextInputDispatcher()

    override val clipboardService: ClipboardService
        get() = DefaultClipboardService

    override val windowInfo: WindowInfo
        get() = ScreenWindowInfo

    override val coordinateConvertor: CoordinateConvertor
        get() = this

    /**
     * The root is measured again with the new constraints on the next draw.
     */
    fun setConstraints(constraints: Constraints) {
        this.constraints = constraints
        requestMeasurement(root)
    }

    /**
     * While the content is set, its focus is cleared when the game's window loses focus.
     */
    override fun setContent(content: @Composable () -> Unit) {
        ScreenWindowInfo.focusOwners += focusOwner
        super.setContent(content)
    }

    override fun dispose() {
        ScreenWindowInfo.focusOwners -= focusOwner
        super.dispose()
    }

    override fun rootToWindow(relativeToRoot: FloatOffset): FloatOffset = relativeToRoot

    override fun windowToRoot(relativeToWindow: FloatOffset): FloatOffset = relativeToWindow

    override fun exit() {
        onExit()
    }
}
