/*
 * Creates a suspending pointer-input node that runs the given handler.
 */
@file:JvmName("SuspendingPointerInputModifierNodeKt")

package net.wellarel.fork.ui.ui.modifier.input

fun SuspendingPointerInputModifierNode(
    handler: PointerInputHandler,
): SuspendingPointerInputModifierNode = SuspendingPointerInputModifierNodeImpl(handler)
