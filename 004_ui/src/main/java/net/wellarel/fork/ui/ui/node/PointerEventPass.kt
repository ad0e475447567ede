package net.wellarel.fork.ui.ui.node

/**
 * In runs from the outermost node to the innermost, before the children; Out runs back from the
 * innermost to the outermost, after the children.
 */
enum class PointerEventPass {
    In,
    Out,
}
