package net.wellarel.fork.ui.ui.node

/**
 * In runs from the outermost key input node to the focused one; Out runs back outward.
 */
enum class KeyEventPass {
    In,
    Out,
}
