package net.wellarel.fork.ui.ui.node

/**
 * A node that a FocusRequester holds; a request through it focuses the first focus target inside
 * it.
 */
interface FocusRequesterModifierNode : DelegatingModifierNode
