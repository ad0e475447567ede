/*
 * Declares attach and detach for Owner instances, plus the draw, key, pointer, text input and
 * dispose calls an Owner also has; the Boolean handlers report whether the event was handled.
 */
package net.wellarel.fork.ui.ui.context.owner

import net.wellarel.fork.ui.ui.context.key.KeyEvent
import net.wellarel.fork.ui.ui.context.pointer.PointerEvent
import net.wellarel.fork.ui.ui.context.text.TextInputEvent

public interface OwnerContainer {
    public fun attach(owner: Owner)

    public fun detach(owner: Owner)

    public fun draw()

    public fun handleKeyEvent(keyEvent: KeyEvent): Boolean

    public fun handlePointerEvent(pointerEvent: PointerEvent): Boolean

    public fun handleTextInputEvent(textInputEvent: TextInputEvent): Boolean

    public fun dispose()
}
