package net.wellarel.fork.ui.ui.modifier.input

import net.wellarel.fork.ui.ui.modifier.ModifierNodeElement

/**
 * A new handler instance makes an unequal element; the node then restarts only if it differs.
 */
internal data class SuspendingPointerInputModifier(
    val handler: PointerInputHandler,
) : ModifierNodeElement<SuspendingPointerInputModifierNodeImpl>() {
    override fun create(): SuspendingPointerInputModifierNodeImpl = SuspendingPointerInputModifierNodeImpl(handler)

    override fun update(node: SuspendingPointerInputModifierNodeImpl) {
        node.updateHandler(handler)
    }
}
