/*
 * Adapts a ComposeScene to AbstractOwner. Every service, the canvas, the coordinate convertor and
 * exit are forwarded to the scene through getters, so each access reads the scene's current value
 * rather than one taken at construction. The root layout node is created once, with the focus
 * owner's modifier and the default measure policy.
 */
package net.wellarel.fork.ui.scene

import androidx.compose.runtime.Recomposer

import net.wellarel.fork.ui.ui.context.owner.AbstractOwner
import net.wellarel.fork.ui.ui.context.owner.OwnerContainer
import net.wellarel.fork.ui.ui.context.pointer.PointerService
import net.wellarel.fork.ui.ui.context.text.ClipboardService
import net.wellarel.fork.ui.ui.context.text.TextInputDispatcher
import net.wellarel.fork.ui.ui.context.window.CoordinateConvertor
import net.wellarel.fork.ui.ui.context.window.WindowInfo
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.layout.defaultMeasurePolicy
import net.wellarel.fork.ui.ui.node.LayoutNode

internal class ComposeSceneOwner(
    private val composeScene: ComposeScene,
    recomposer: Recomposer,
    ownerContainer: OwnerContainer
) : AbstractOwner(recomposer, ownerContainer, true) {

    override val clipboardService: ClipboardService?
        get() = composeScene.clipboardService

    override val textInputDispatcher: TextInputDispatcher?
        get() = composeScene.textInputDispatcher

    override val pointerService: PointerService?
        get() = composeScene.pointerService

    override val windowInfo: WindowInfo?
        get() = composeScene.windowInfo

    override val canvas: Canvas
        get() = composeScene.canvas

    override val coordinateConvertor: CoordinateConvertor
        get() = composeScene.coordinateConvertor

    override fun exit() = composeScene.exit()

    /**
     * This is built during construction, after the AbstractOwner constructor has run, so
     * focusOwner from the base is available here.
     */
    override val root: LayoutNode = LayoutNode().apply {
        modifier = focusOwner.modifier
        measurePolicy = defaultMeasurePolicy
    }

}
