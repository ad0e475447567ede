package net.wellarel.fork.ui.ui.context.text

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Hands the text typed into a context to whoever listens: the owner emits each event into input,
 * and text input nodes collect it.
 */
interface TextInputDispatcher : TextInputService {
    val input: MutableSharedFlow<TextInputEvent>
}
