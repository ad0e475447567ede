package net.wellarel.fork.ui.foundation.input.interaction

sealed interface HoverInteraction : Interaction {
    class Enter(val label: Any?) : HoverInteraction

    /**
     * Holds the Enter it ends, so collectors can pair them.
     */
    class Exit(val enter: Enter) : HoverInteraction
}
