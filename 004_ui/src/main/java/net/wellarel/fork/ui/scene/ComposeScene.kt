/*
 * Base for a scene that hosts composable UI. The subclass supplies Content and the UIContext
 * services. Each scene builds one OwnerContainer and one ComposeSceneOwner on the shared
 * GlobalUIContext recomposer, and attaches the owner at construction. The host then calls init to
 * install Content, render to draw, the produce methods to feed input, and dispose to release the
 * container.
 */
package net.wellarel.fork.ui.scene

import androidx.compose.runtime.Composable

import net.wellarel.fork.ui.internal.GlobalUIContext
import net.wellarel.fork.ui.ui.context.UIContext
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.owner.OwnerContainer
import net.wellarel.fork.ui.ui.context.owner.OwnerContainerImpl
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.util.fork.forkLogger

@Suppress("LeakingThis")
abstract class ComposeScene : UIContext {

    /**
     * This is declared before owner so it is already set when owner's initializer passes it in,
     * because field initializers and init blocks run top to bottom.
     */
    private val ownerContainer: OwnerContainer = OwnerContainerImpl()

    /**
     * This receives the scene before the subclass constructor has run. ComposeSceneOwner reads the
     * scene's services only through getters.
     */
    private val owner = ComposeSceneOwner(this, GlobalUIContext.recomposer, ownerContainer)

    private val contentLambda: @Composable () -> Unit = { Content() }

    init {
        ownerContainer.attach(owner)
    }

    @Composable
    abstract fun Content()

    fun init() = initInternal()

    fun render() = renderInternal()

    fun produceKeyEvent(keyEvent: KeyEvent): Boolean = inputPhase {
        ownerContainer.handleKeyEvent(keyEvent)
    }

    fun producePointerEvent(pointerEvent: PointerEvent): Boolean = inputPhase {
        ownerContainer.handlePointerEvent(pointerEvent)
    }

    fun produceTextInputEvent(textInputEvent: TextInputEvent): Boolean = inputPhase {
        ownerContainer.handleTextInputEvent(textInputEvent)
    }

    fun dispose() = disposeInternal()

    private fun initInternal() {
        try {
            owner.setContent(contentLambda)
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while initializing ${this::class.simpleName}", e)
            dispose()
        }
    }

    private fun renderInternal() {
        try {
            ownerContainer.draw()
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while rendering ${this::class.simpleName}", e)
            dispose()
        }
    }

    /**
     * Unlike init and render, a failing input handler only logs and reports the event as
     * unhandled. The scene is not disposed.
     */
    private inline fun inputPhase(block: () -> Boolean): Boolean {
        return try {
            block()
        } catch (e: Exception) {
            forkLogger.error("Exception occurred while handling input in ${this::class.simpleName}", e)
            false
        }
    }

    private fun disposeInternal() {
        ownerContainer.dispose()
    }

}
