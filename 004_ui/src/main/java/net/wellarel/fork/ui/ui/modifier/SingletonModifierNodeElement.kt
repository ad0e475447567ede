/*
 * Base for elements whose equality is identity: each equals only itself, hashes by identity, never
 * updates its node, and reports its toString as its inspection name.
 */
package net.wellarel.fork.ui.ui.modifier

import net.wellarel.fork.ui.ui.node.ModifierNode

abstract class SingletonModifierNodeElement<N : ModifierNode> : ModifierNodeElement<N>() {
    final override fun update(node: N) {}

    abstract override fun toString(): String

    final override fun getName(): String {
        return toString()
    }

    final override fun equals(other: Any?): Boolean {
        return other === this
    }

    final override fun hashCode(): Int {
        return System.identityHashCode(this)
    }
}
