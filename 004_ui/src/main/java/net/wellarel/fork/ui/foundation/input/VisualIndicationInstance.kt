/*
 * Draws an indication together with content inside a content draw scope.
 */
package net.wellarel.fork.ui.foundation.input

import net.wellarel.fork.ui.ui.draw.ContentDrawScope

interface VisualIndicationInstance {
    fun ContentDrawScope.drawIndication()

    companion object {
        val Blank: VisualIndicationInstance = object : VisualIndicationInstance {
            override fun ContentDrawScope.drawIndication() {
                // Draws the content and adds no indication on top of it.
                drawContent()
            }

            override fun toString(): String = "VisualIndicationInstance.Blank"
        }
    }
}
