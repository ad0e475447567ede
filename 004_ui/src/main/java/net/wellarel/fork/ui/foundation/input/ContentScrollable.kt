package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode

/**
 * Scrolls [state] by wheel input over this element, as [mode] tells. [isFocused] matters only to
 * a mode that requires focus.
 */
@Stable
fun Modifier.contentScrollable(
    state: ContentScrollState,
    mode: ContentScrollMode = ContentScrollMode.Default,
    isFocused: Boolean = true,
): Modifier = this then ContentScrollableModifier(state, mode, isFocused)

private data class ContentScrollableModifier(
    val state: ContentScrollState,
    val mode: ContentScrollMode,
    val isFocused: Boolean,
) : ModifierNodeElement<ContentScrollableModifierNode>() {
    override fun create(): ContentScrollableModifierNode = ContentScrollableModifierNode(state, mode, isFocused)

    override fun update(node: ContentScrollableModifierNode) {
        node.state = state
        node.mode = mode
        node.isFocused = isFocused
    }
}

private class ContentScrollableModifierNode(
    var state: ContentScrollState,
    var mode: ContentScrollMode,
    var isFocused: Boolean,
) : BranchingModifierNode(), PointerInputModifierNode {
    private val pointerInputHandler = branch {
        SuspendingPointerInputModifierNode {
            detectScroll { scrollEvent ->
                val mode = mode
                if (mode.requiresFocus && !isFocused) return@detectScroll
                // Only the wheel amount the state used is consumed, so a scroll reaching an end
                // passes the rest on to outer scrollables.
                val consumedLength = state.scrollBy(scrollEvent.amount * mode.step)
                scrollEvent.consumeAmount(consumedLength / mode.step)
            }
        }
    }

    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }
}
