/*
 * Extension properties that cast client input objects to the MouseHacker and KeyboardHacker
 * interfaces and wrap their raw values in UI value types.
 */
package net.wellarel.fork.ui.internal.util

import net.minecraft.class_309
import net.minecraft.class_312
import net.wellarel.fork.ui.internal.KeyboardHacker
import net.wellarel.fork.ui.internal.MouseHacker
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.context.pointer.MouseButton
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.minecraft.client

/**
 * The cast is unchecked, so it throws ClassCastException if the instance does not implement
 * MouseHacker.
 */
internal inline val class_312.hacker: MouseHacker
    get() = this as MouseHacker

internal inline val class_309.hacker: KeyboardHacker
    get() = this as KeyboardHacker

/**
 * As inline getters, these re-read the client's current state on every access and cache nothing.
 */
internal inline val currentMousePosition: FloatOffset
    get() = FloatOffset(client.field_1729.hacker.`forkui$getPosition`())

internal inline val currentMouseOffset: FloatOffset
    get() = FloatOffset(client.field_1729.hacker.`forkui$getOffset`())

internal inline val currentMouseButton: MouseButton
    get() = MouseButton(client.field_1729.hacker.`forkui$getMouseButton`())

internal inline val currentKeyboardModifier: KeyboardModifier
    get() = KeyboardModifier(client.field_1774.hacker.`forkui$getKeyboardModifier`())
