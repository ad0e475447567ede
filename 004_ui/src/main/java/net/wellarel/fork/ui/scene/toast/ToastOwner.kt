/*
 * Hosts a toast's composition through a root layout node with a minimum height of 32, whose placed
 * size is cached as the toast's width and height. It also holds a position that offsets drawing
 * and maps coordinates between root and window space. The pointer, text input and clipboard
 * services are all null, and window info comes from ScreenWindowInfo. The state starts at
 * field_2210, and exit() only switches it to field_2209. ComposeToast writes the position and
 * reads the state on every frame.
 */
package net.wellarel.fork.ui.scene.toast

import androidx.compose.runtime.CompositionContext
import net.minecraft.class_368
import net.wellarel.fork.ui.foundation.layout.minHeight
import net.wellarel.fork.ui.scene.screen.ScreenWindowInfo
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
import net.wellarel.fork.ui.ui.modifier.layout.onPlaced
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.ui.ui.unit.IntSize

class ToastOwner(
    context: CompositionContext,
    container: OwnerContainer,
    shouldReceiveEvents: Boolean,
    override val canvas: Canvas
) : AbstractOwner(context, container, shouldReceiveEvents), CoordinateConvertor {
    var position: FloatOffset = FloatOffset.Zero

    /**
     * Starts at 0 wide and 32 tall, matching the root's minHeight, until onPlaced reports a real
     * size.
     */
    private var _size: IntSize = IntSize(0, 32)
    val size: IntSize get() = _size

    private var _state: class_368.class_369 = class_368.class_369.field_2210
    val state: class_368.class_369 get() = _state

    /**
     * Every placement overwrites _size, so the size always reflects the latest layout pass.
     */
    override val root: LayoutNode = LayoutNode().apply {
        modifier = Modifier.minHeight(32)
            .then(focusOwner.modifier)
            .onPlaced { info ->
                _size = info.size
            }
        measurePolicy = defaultMeasurePolicy
    }

    override val pointerService: PointerService?
        get() = null

    override val textInputDispatcher: TextInputDispatcher?
        get() = null

    override val clipboardService: ClipboardService?
        get() = null

    override val windowInfo: WindowInfo
        get() = ScreenWindowInfo

    override val coordinateConvertor: CoordinateConvertor
        get() = this

    /**
     * The canvas is shifted by position for the draw and shifted back afterwards. For example,
     * position (160, 32) draws a root point (4, 4) at (164, 36).
     */
    override fun doDraw() {
        val (x, y) = position
        canvas.translate(x, y)
        super.doDraw()
        canvas.translate(-x, -y)
    }

    override fun exit() {
        _state = class_368.class_369.field_2209
    }

    /**
     * rootToWindow adds the position and windowToRoot subtracts it, so the two are inverses. For
     * example, with position (160, 32), window point (170, 40) maps to root (10, 8) and back.
     */
    override fun rootToWindow(relativeToRoot: FloatOffset): FloatOffset {
        return relativeToRoot + position
    }

    override fun windowToRoot(relativeToWindow: FloatOffset): FloatOffset {
        return relativeToWindow - position
    }
}
