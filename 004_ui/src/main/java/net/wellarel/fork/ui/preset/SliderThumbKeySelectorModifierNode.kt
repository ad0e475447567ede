/*
 * Turns arrow, Home and End key presses into slider steps and leaves the stepping itself to
 * subclasses through next, previous, toStart and toEnd. An arrow key counts as forward or backward
 * only when it lies on the axis given by direction. Arrows across that axis return false. The
 * keyboard modifier is passed on to next and previous.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.ui.context.key.Key
import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.key.KeyboardModifier
import net.wellarel.fork.ui.ui.context.key.isReleased
import net.wellarel.fork.ui.ui.layout.LayoutDirection
import net.wellarel.fork.ui.ui.node.KeyEventPass
import net.wellarel.fork.ui.ui.node.KeyInputModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode

internal sealed class SliderThumbKeySelectorModifierNode(
    direction: LayoutDirection,
) : ModifierNode(), KeyInputModifierNode {
    /**
     * Read on every key event, so a new value changes how the next press is mapped.
     */
    var direction: LayoutDirection = direction

    override fun onKeyEvent(
        pass: KeyEventPass,
        keyEvent: KeyEvent
    ): Boolean {
        // Only presses seen in the Out pass are handled, and releases and all other passes return
        // false.
        if (pass != KeyEventPass.Out || keyEvent.isReleased) {
            return false
        }
        return when (keyEvent.key) {
            // With direction Left, the Right key calls previous, mirroring the Right layout.
            Key.Right -> when (direction) {
                LayoutDirection.Right -> next(keyEvent.modifier)
                LayoutDirection.Left -> previous(keyEvent.modifier)
                else -> false
            }
            Key.Left -> when (direction) {
                LayoutDirection.Right -> previous(keyEvent.modifier)
                LayoutDirection.Left -> next(keyEvent.modifier)
                else -> false
            }
            Key.Up -> when (direction) {
                LayoutDirection.Up -> next(keyEvent.modifier)
                LayoutDirection.Down -> previous(keyEvent.modifier)
                else -> false
            }
            Key.Down -> when (direction) {
                LayoutDirection.Up -> previous(keyEvent.modifier)
                LayoutDirection.Down -> next(keyEvent.modifier)
                else -> false
            }
            // Home and End ignore both direction and the keyboard modifier.
            Key.Home -> toStart()
            Key.End -> toEnd()
            else -> false
        }
    }

    /**
     * The Boolean each step returns is passed straight back as onKeyEvent's result.
     */
    protected abstract fun next(modifier: KeyboardModifier): Boolean

    protected abstract fun previous(modifier: KeyboardModifier): Boolean

    protected abstract fun toStart(): Boolean

    protected abstract fun toEnd(): Boolean
}
