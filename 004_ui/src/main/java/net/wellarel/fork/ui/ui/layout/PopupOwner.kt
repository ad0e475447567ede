/*
 * Runs popup content in a layout tree of its own that shares the window with the context it was
 * opened from. Coordinate conversion is the identity in both directions, and exiting is passed on
 * to that context.
 */
package net.wellarel.fork.ui.ui.layout

import androidx.compose.runtime.CompositionContext
import net.wellarel.fork.ui.ui.context.UIContext
import net.wellarel.fork.ui.ui.context.owner.AbstractOwner
import net.wellarel.fork.ui.ui.context.owner.OwnerContainer
import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.context.text.TextInputDispatcher
import net.wellarel.fork.ui.ui.context.window.CoordinateConvertor
import net.wellarel.fork.ui.ui.context.window.WindowInfo
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.unit.FloatOffset

/**
 * The owner of a popup's content. Its root lies in window coordinates, and every service comes from
 * the context the popup was opened in, read on each access.
 */
internal class PopupOwner(
    parent: CompositionContext,
    ownerContainer: OwnerContainer,
    shouldReceiveEvents: Boolean,
    private val uiContext: UIContext,
) : AbstractOwner(parent, ownerContainer, shouldReceiveEvents), CoordinateConvertor {
    /**
     * focusOwner and defaultMeasurePolicy come from AbstractOwner, whose constructor runs before
     * this initializer, so both are ready when the root is built.
     */
    override val root: LayoutNode = LayoutNode().apply {
        modifier = focusOwner.modifier
        measurePolicy = defaultMeasurePolicy
    }

    /**
     * The canvas and services are getters, not stored values, so a service the context swaps later
     * is seen here without any update.
     */
    override val canvas: Canvas
        get() = uiContext.canvas

    override val clipboardService: ClipboardService?
        get() = uiContext.clipboardService

    override val pointerService: PointerService?
        get() = uiContext.pointerService

    override val textInputDispatcher: TextInputDispatcher?
        get() = uiContext.textInputDispatcher

    override val windowInfo: WindowInfo?
        get() = uiContext.windowInfo

    /**
     * The owner is its own convertor through the two identity methods below.
     */
    override val coordinateConvertor: CoordinateConvertor
        get() = this

    /**
     * Root and window coordinates coincide, so (12, 30) in the root is (12, 30) in the window.
     */
    override fun rootToWindow(relativeToRoot: FloatOffset): FloatOffset {
        return relativeToRoot
    }

    override fun windowToRoot(relativeToWindow: FloatOffset): FloatOffset {
        return relativeToWindow
    }

    /**
     * Exiting the popup's owner calls exit on the context the popup was opened in.
     */
    override fun exit() {
        uiContext.exit()
    }
}
