/*
 * Contract for a UI context that owns a LayoutNode tree. Callers set content, call draw each
 * frame, forward input through the handle methods, which return whether the event was handled, and
 * finally dispose. Nodes call back into it when they attach, detach, register for global layout
 * callbacks or need measuring or placing.
 */
package net.wellarel.fork.ui.ui.context.owner

import androidx.compose.runtime.Composable
import kotlin.coroutines.CoroutineContext
import net.wellarel.fork.ui.ui.context.UIContext
import net.wellarel.fork.ui.ui.context.focus.FocusOwner
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.ui.ui.draw.canvas.Canvas
import net.wellarel.fork.ui.ui.draw.layer.GraphicsLayer
import net.wellarel.fork.ui.ui.node.LayoutNode
import net.wellarel.fork.ui.ui.node.NodeDrawScope

public interface Owner : UIContext {
    public val container: OwnerContainer

    public val shouldReceiveEvents: Boolean

    override val root: LayoutNode

    public val snapshotObserver: OwnerSnapshotObserver

    public val coroutineContext: CoroutineContext

    override val nodeDrawScope: NodeDrawScope

    public val focusOwner: FocusOwner

    /**
     * In AbstractOwner only the first call creates a composition; later calls replace the content
     * shown.
     */
    public fun setContent(content: @Composable () -> Unit)

    public fun dispose()

    public fun onAttach(node: LayoutNode)

    public fun onDetach(node: LayoutNode)

    public fun recordGlobalLayoutCallbackAwareNode(node: LayoutNode)

    public fun createLayer(drawer: (Canvas) -> Unit): GraphicsLayer

    override fun requestMeasurement(node: LayoutNode)

    override fun requestPlacement(node: LayoutNode)

    public fun draw()

    public fun handleKeyEvent(keyEvent: KeyEvent): Boolean

    public fun handlePointerEvent(pointerEvent: PointerEvent): Boolean

    public fun handleTextInputEvent(textInputEvent: TextInputEvent): Boolean
}
