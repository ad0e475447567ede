/*
 * Shortcut properties on KeyEvent: isReleased negates isPressed, and the modifier checks delegate
 * to the event's KeyboardModifier.
 */
@file:JvmName("KeyEventKt")

package net.wellarel.fork.ui.ui.context.key

val KeyEvent.isReleased: Boolean
    get() = !isPressed

val KeyEvent.isShiftPressed: Boolean
    get() = modifier.isShiftPressed

val KeyEvent.isCtrlPressed: Boolean
    get() = modifier.isCtrlPressed

val KeyEvent.isAltPressed: Boolean
    get() = modifier.isAltPressed
