package net.wellarel.fork.ui.foundation.text.field

/**
 * Function-object form of the vertical move; true moves up, false down.
 */
private class MoveCursorVerticallyFunction(private val writer: TextFieldWriterImpl) : (Boolean) -> Unit {
    override fun invoke(isUp: Boolean) {
        writer.moveCursorVertically(isUp)
    }
}
