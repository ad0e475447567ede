package net.wellarel.fork.ui.ui.node

/**
 * A node told, once the whole layout pass of its owner is over, where its coordinator was placed.
 */
interface GlobalLayoutCallbackModifierNode : DelegatingModifierNode {
    fun onGloballyPlaced(info: LayoutInfo)
}
