/*
 * Wraps an integer button code, with four named values: Left 0, Right 1, Middle 2 and Unknown -1.
 */
package net.wellarel.fork.ui.ui.context.pointer

@JvmInline
value class MouseButton(val code: Int) {
    override fun toString(): String =
        "MouseButton." + when(this) {
            Left -> "Left"
            Right -> "Right"
            Middle -> "Middle"
            // Any other code, such as MouseButton(3), makes toString throw.
            Unknown -> "Unknown"
            else -> throw IllegalStateException("Unknown MouseButton $code")
        }

    companion object {
        val Left: MouseButton = MouseButton(0)
        val Right: MouseButton = MouseButton(1)
        val Middle: MouseButton = MouseButton(2)
        val Unknown: MouseButton = MouseButton(-1)
    }
}
