/*
 * Keeps an ordered stack of owners, drawing them first to last and sending key, pointer and text
 * input only to the last-attached owner whose shouldReceiveEvents is true. Owners below that one
 * get no input, and when no owner accepts events every handler returns false. Disposal walks the
 * stack in reverse before emptying it.
 */
package net.wellarel.fork.ui.ui.context.owner

import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.context.text.TextInputEvent

internal class OwnerContainerImpl : OwnerContainer {
    private val owners: ArrayDeque<Owner> = ArrayDeque()

    // The topmost owner that currently accepts events
    private val interactableOwner: Owner?
        get() {
            // The scan starts from the end, so with owners [A, B, C] where C refuses events, B is
            // picked.
            forEachOwnerReversed { owner ->
                if (owner.shouldReceiveEvents) return owner
            }
            return null
        }

    override fun attach(owner: Owner) {
        // Attaching an owner a second time leaves it where it is rather than moving it to the top.
        if (owners.contains(owner)) return
        owners.add(owner)
    }

    override fun detach(owner: Owner) {
        owners.remove(owner)
    }

    override fun draw() {
        forEachOwner { it.draw() }
    }

    override fun handleKeyEvent(keyEvent: KeyEvent): Boolean {
        return interactableOwner?.handleKeyEvent(keyEvent) ?: false
    }

    override fun handlePointerEvent(pointerEvent: PointerEvent): Boolean {
        return interactableOwner?.handlePointerEvent(pointerEvent) ?: false
    }

    override fun handleTextInputEvent(textInputEvent: TextInputEvent): Boolean {
        return interactableOwner?.handleTextInputEvent(textInputEvent) ?: false
    }

    override fun dispose() {
        forEachOwnerReversed { it.dispose() }
        owners.clear()
    }

    private inline fun forEachOwner(block: (Owner) -> Unit) {
        for (index in 0 until owners.size) {
            block(owners[index])
        }
    }

    private inline fun forEachOwnerReversed(block: (Owner) -> Unit) {
        for (index in owners.lastIndex downTo 0) {
            block(owners[index])
        }
    }
}
