package net.wellarel.fork.ui.foundation.text.field

/**
 * Function-object form of the vertical move; true moves down, false up.
 */
private class MoveCursorVerticallyFunction(private val writer: TextFieldWriterImpl) : (Boolean) -> Unit {
    override fun invoke(isDownDirection: Boolean) {
        writer.moveCursorVertically(isDownDirection)
    }
}
