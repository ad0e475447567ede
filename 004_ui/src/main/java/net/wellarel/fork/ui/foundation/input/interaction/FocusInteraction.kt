package net.wellarel.fork.ui.foundation.input.interaction

sealed interface FocusInteraction : Interaction {
    class Focus(val label: Any?) : FocusInteraction

    /**
     * Refers to the Focus it ends, so collectors can pair the two.
     */
    class UnFocus(val focus: Focus) : FocusInteraction
}
