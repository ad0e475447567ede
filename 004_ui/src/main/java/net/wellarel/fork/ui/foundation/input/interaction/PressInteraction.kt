/*
 * A Press event is later ended by a Release or Cancel that holds that same Press object.
 */
package net.wellarel.fork.ui.foundation.input.interaction

sealed interface PressInteraction : Interaction {

    class Press(val label: Any?) : PressInteraction

    class Release(val press: Press) : PressInteraction

    class Cancel(val press: Press) : PressInteraction
}
