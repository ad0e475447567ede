package net.wellarel.fork.ui.foundation.text.field

/**
 * Function-object form of the horizontal move; true moves right, false left.
 */
private class MoveCursorHorizontallyFunction(private val writer: TextFieldWriterImpl) : (Boolean) -> Unit {
    override fun invoke(isRightDirection: Boolean) {
        writer.moveCursorHorizontally(isRightDirection)
    }
}
