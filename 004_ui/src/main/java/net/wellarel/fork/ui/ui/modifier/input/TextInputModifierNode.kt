package net.wellarel.fork.ui.ui.modifier.input

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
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
            // Subscribes at once, so text typed before the listener first runs waits for it.
            val events = Channel<TextInputEvent>(Channel.UNLIMITED)
            job = nodeScope.launch(start = CoroutineStart.UNDISPATCHED) {
                launch(start = CoroutineStart.UNDISPATCHED) { input.collect(events::send) }
                listener(events.consumeAsFlow())
            }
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
