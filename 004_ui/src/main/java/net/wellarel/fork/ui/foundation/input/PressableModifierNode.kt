/*
 * Lets a node react to pointer presses and the Enter key by calling onPress and onRelease and by
 * emitting press interactions to an optional interaction source. Pointer events are forwarded to a
 * branched suspending pointer-input node that runs two coroutines side by side: one emits
 * interactions and one calls the callbacks. Key events are handled directly on the Out pass. Every
 * emission path shares pressState through getter and setter references. Changing the source or
 * label, or detaching, first calls tryEmitCancelOnPress on it.
 */
package net.wellarel.fork.ui.foundation.input

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import net.wellarel.fork.ui.foundation.input.interaction.MutableInteractionSource
import net.wellarel.fork.ui.foundation.input.interaction.PressInteraction
import net.wellarel.fork.ui.foundation.input.interaction.detectAndEmitPressInteractions
import net.wellarel.fork.ui.foundation.input.interaction.emitCancelOnPress
import net.wellarel.fork.ui.foundation.input.interaction.emitPress
import net.wellarel.fork.ui.foundation.input.interaction.emitRelease
import net.wellarel.fork.ui.foundation.input.interaction.tryEmitCancelOnPress
import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.modifier.input.SuspendingPointerInputModifierNode
import net.wellarel.fork.ui.ui.node.BranchingModifierNode
import net.wellarel.fork.ui.ui.node.KeyEventPass
import net.wellarel.fork.ui.ui.node.KeyInputModifierNode
import net.wellarel.fork.ui.ui.node.PointerEventPass
import net.wellarel.fork.ui.ui.node.PointerInputModifierNode

internal class PressableModifierNode(
    interactionSource: MutableInteractionSource?,
    label: Any?,
    onPress: ((CoroutineScope) -> Unit)?,
    onRelease: ((CoroutineScope) -> Unit)?
) : BranchingModifierNode(), PointerInputModifierNode, KeyInputModifierNode {
    var interactionSource: MutableInteractionSource? = interactionSource
        set(value) {
            // Assigning an equal value returns early, so nothing is emitted for a no-op change.
            if (field == value) return
            field?.let {
                // This runs on the old source before field is replaced, because the current
                // pressState was emitted there.
                it.tryEmitCancelOnPress(::pressState, ::pressState::set)
            }
            field = value
        }
    var label: Any? = label
        set(value) {
            if (field == value) return
            // The source itself is unchanged here, so the current source receives the call.
            interactionSource?.let {
                it.tryEmitCancelOnPress(::pressState, ::pressState::set)
            }
            field = value
        }
    var onPress: ((CoroutineScope) -> Unit)? = onPress
    var onRelease: ((CoroutineScope) -> Unit)? = onRelease

    private val pointerInputHandler = branch {
        SuspendingPointerInputModifierNode {
            // coroutineScope keeps the handler suspended until both launched children finish.
            coroutineScope {
                launch {
                    detectAndEmitPressInteractions(
                        this@PressableModifierNode::interactionSource,
                        ::pressState,
                        ::pressState::set,
                        this@PressableModifierNode::label
                    )
                }
                launch {
                    // The lambdas read onPress and onRelease when they are called, so reassigning
                    // them takes effect without restarting the handler.
                    detectPressRelease(
                        onPress = { this@PressableModifierNode.onPress?.invoke(this) },
                        onRelease = { this@PressableModifierNode.onRelease?.invoke(this) }
                    )
                }
            }
        }
    }

    // Press currently emitted to the interaction source, if any.
    private var pressState: PressInteraction.Press? = null

    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }

    override fun onKeyEvent(pass: KeyEventPass, keyEvent: KeyEvent): Boolean {
        // Other keys and passes return false, so the event is not consumed.
        if (pass != KeyEventPass.Out || keyEvent.key != Key.Enter) {
            return false
        }

        if (keyEvent.isPressed) {
            nodeScope.launch {
                val interactionSource = interactionSource ?: return@launch
                // This step runs before emitPress, so any earlier press is dealt with before a new
                // one is stored in pressState.
                interactionSource.emitCancelOnPress(::pressState, ::pressState::set)
                interactionSource.emitPress(::pressState, ::pressState::set, ::label)
            }
            // The callback runs at once and does not wait for the launched emission.
            onPress?.invoke(nodeScope)
        } else {
            nodeScope.launch {
                interactionSource?.emitRelease(::pressState, ::pressState::set)
            }
            onRelease?.invoke(nodeScope)
        }
        // Both key-down and key-up of Enter are consumed.
        return true
    }

    override fun onDetach() {
        interactionSource?.let {
            it.tryEmitCancelOnPress(::pressState, ::pressState::set)
        }
    }
}
