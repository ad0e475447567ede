/*
 * Turns pointer presses and Space key presses into a toggle callback, while reporting press
 * interactions to an optional interaction source. Pointer events go to a branched suspending
 * pointer-input node that runs two coroutines side by side: one emits press interactions, and the
 * other waits for a press and release and then calls onToggle. Key events handle Space on the Out
 * pass. A key-down emits a press, and a key-up emits a release and calls onToggle with the node
 * scope. All paths share pressState, the single pending press, through getter and setter
 * references. Changing the source or the label, or detaching, cancels that press.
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

internal class ToggleableModifierNode(
    interactionSource: MutableInteractionSource?,
    label: Any?,
    onToggle: ((CoroutineScope) -> Unit)?
) : BranchingModifierNode(), PointerInputModifierNode, KeyInputModifierNode {
    /**
     * Replacing the source cancels any pending press on the old one, so it is not left holding a
     * press that never ends; assigning an equal value does nothing.
     */
    var interactionSource: MutableInteractionSource? = interactionSource
        set(value) {
            if (field == value) return
            // The old interaction source is not known anymore
            field?.tryEmitCancelOnPress(::pressState, ::pressState::set)
            field = value
        }

    /**
     * Changing the label cancels the current source's pending press; assigning an equal label does
     * nothing.
     */
    var label: Any? = label
        set(value) {
            if (field == value) return
            // The old association is not known anymore
            interactionSource?.tryEmitCancelOnPress(::pressState, ::pressState::set)
            field = value
        }

    var onToggle: ((CoroutineScope) -> Unit)? = onToggle

    /**
     * Holds the one press currently reported, shared with the helpers as a getter and setter
     * reference so they can read, replace and clear it.
     */
    private var pressState: PressInteraction.Press? = null

    private val pointerInputHandler = branch {
        SuspendingPointerInputModifierNode {
            // Both launched coroutines run inside one coroutineScope, so the handler finishes only
            // when both have finished.
            coroutineScope {
                launch {
                    detectAndEmitPressInteractions(::interactionSource, ::pressState, ::pressState::set, ::label)
                }
                launch {
                    // SPEC: Should we consider allowing dragging out of btn when toggle?
                    detectPressRelease {
                        // Reads the node's onToggle at release time, so a callback replaced after
                        // the press is still the one called.
                        this@ToggleableModifierNode.onToggle?.invoke(this)
                    }
                }
            }
        }
    }

    override fun onDetach() {
        interactionSource?.tryEmitCancelOnPress(::pressState, ::pressState::set)
    }

    override fun onPointerEvent(pass: PointerEventPass, pointerEvent: PointerEvent) {
        pointerInputHandler.onPointerEvent(pass, pointerEvent)
    }

    override fun onKeyEvent(pass: KeyEventPass, keyEvent: KeyEvent): Boolean {
        // Only Space on the Out pass is consumed and returns true; every other key or pass returns
        // false.
        return if (pass == KeyEventPass.Out && keyEvent.key == Key.Space) {
            if (keyEvent.isPressed) {
                nodeScope.launch {
                    // Without a source nothing is emitted, but a later key-up still runs the
                    // toggle.
                    val effectInteractionSource = interactionSource ?: return@launch
                    // Cancelling first keeps a repeated key-down from stacking presses, so the new
                    // press replaces the old one.
                    effectInteractionSource.emitCancelOnPress(::pressState, ::pressState::set)
                    effectInteractionSource.emitPress(::pressState, ::pressState::set, ::label)
                }
            } else {
                nodeScope.launch {
                    interactionSource?.emitRelease(::pressState, ::pressState::set)
                }
                // Runs right away instead of inside the launched coroutine, so the toggle does not
                // wait for the release to be emitted.
                onToggle?.invoke(nodeScope)
            }
            true
        } else {
            false
        }
    }
}
