package net.wellarel.fork.ui.ui.node

/**
 * The base of every node kind. A kind is an interface, so it reaches the chain link that carries it
 * through [node].
 */
interface DelegatingModifierNode {
    val node: ModifierNode
}
