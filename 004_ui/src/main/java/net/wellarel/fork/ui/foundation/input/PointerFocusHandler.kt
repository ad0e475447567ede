/*
 * Requests focus for an element when it is pressed. The modifier function wraps a FocusRequester
 * in a PointerFocusHandlerModifier element, which creates the node and swaps the requester into it
 * on update. The node forwards pointer events to a branched SuspendingPointerInputModifierNode
 * that runs detectPressRelease.
 */
package net.wellarel.fork.ui.foundation.input

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.ui.context.focus.FocusRequester
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode

/**
 * Requests focus through [focusRequester] when this element is pressed. The press is left
 * unconsumed for other handlers.
 */
@Stable
fun Modifier.pointerFocusHandler(focusRequester: FocusRequester): Modifier =
    this then PointerFocusHandlerModifier(focusRequester)

private data class PointerFocusHandlerModifier(
    val focusRequester: FocusRequester,
) : ModifierNodeElement<PointerFocusHandlerModifierNode>() {
    override fun create(): PointerFocusHandlerModifierNode = PointerFocusHandlerModifierNode(focusRequester)

    override fun update(node: PointerFocusHandlerModifierNode) {
        node.focusRequester = focusRequester
    }
}

private class PointerFocusHandlerModifierNode(
    var focusRequester: FocusRequester,
) : BranchingModifierNode(), PointerInputModifierNode {
    private val pointerInputHandler = branch {
        SuspendingPointerInputModifierNode {
            // The onPress lambda reads the node's focusRequester field when the press arrives, so
            // it uses whichever requester update set last.
            detectPressRelease(
                shouldAutoConsume = false,
                onPress = { focusRequester.requestFocus() },
            )
        }
    }

    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }
}
