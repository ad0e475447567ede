/*
 * Base for modifier elements that create a node and later update an existing one; subclasses must
 * define equality, and the default inspection name is the class's simple name.
 */
package net.wellarel.fork.ui.ui.modifier

import net.wellarel.fork.ui.inspection.Inspectable
import net.wellarel.fork.ui.ui.node.ModifierNode

abstract class ModifierNodeElement<N : ModifierNode> : Modifier.Element, Inspectable {
    abstract fun create(): N

    abstract fun update(node: N)

    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    override fun getName(): String {
        return this::class.simpleName.toString()
    }
}
