package net.wellarel.fork.ui.ui.modifier.input

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import net.wellarel.fork.ui.ui.context.focus.FocusMoveDirection
import net.wellarel.fork.ui.ui.context.text.TextInputEvent
import net.wellarel.fork.ui.ui.node.FocusEventModifierNode
import net.wellarel.fork.ui.ui.node.ModifierNode
import net.wellarel.fork.ui.ui.node.requireOwner

/**
 * Hands the owner's text input to the listener while the focus target inside this node is focused.
 */
internal class TextInputModifierNode(
    var listener: suspend (Flow<TextInputEvent>) -> Unit,
) : ModifierNode(), FocusEventModifierNode {
    private var job: Job? = null

    override fun onFocusEvent(isFocused: Boolean, direction: FocusMoveDirection?) {
        if (isFocused) {
            if (job != null) return
            // An owner without text input gives nothing to listen to.
            val input = requireOwner().textInputDispatcher?.input ?: return
            job = nodeScope.launch { listener(input) }
        } else {
            job?.cancel()
            job = null
        }
    }

    /**
     * Detaching cancels the node's scope, and the job with it.
     */
    override fun onDetach() {
        job = null
    }
}
