/*
 * Holds mutable text state: the delegate, the latest layout result and a layout callback.
 */
package net.wellarel.fork.ui.foundation.text

internal class TextState(textDelegate: TextDelegate) {
    var textDelegate: TextDelegate = textDelegate

    var layoutResult: TextLayoutResult? = null

    var onTextLayout: ((TextLayoutResult) -> Unit)? = null
}
