/*
 * Adapts PressStateProperty.set into a one-argument function, so invoking it with null sets the
 * writer's pressState to null.
 */
package net.wellarel.fork.ui.foundation.text.field

import net.wellarel.fork.ui.foundation.input.interaction.PressInteraction

private class PressStateSetter(private val property: PressStateProperty) : (PressInteraction.Press?) -> Unit {
    override fun invoke(value: PressInteraction.Press?) {
        property.set(value)
    }
}
