/*
 * Per-modifier checks on a KeyboardModifier, each true when its named GLFW bit is set in the mask.
 */
@file:JvmName("KeyboardModifierKt")

package net.wellarel.fork.ui.ui.context.key

val KeyboardModifier.isShiftPressed: Boolean
    get() = KeyboardModifier.Shift in this

val KeyboardModifier.isCtrlPressed: Boolean
    get() = KeyboardModifier.Ctrl in this

val KeyboardModifier.isAltPressed: Boolean
    get() = KeyboardModifier.Alt in this
