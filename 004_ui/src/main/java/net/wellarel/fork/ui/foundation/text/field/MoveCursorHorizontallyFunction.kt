package net.wellarel.fork.ui.foundation.text.field

/**
 * Function-object form of the horizontal move; true moves left, false right.
 */
private class MoveCursorHorizontallyFunction(private val writer: TextFieldWriterImpl) : (Boolean) -> Unit {
    override fun invoke(isLeft: Boolean) {
        writer.moveCursorHorizontally(isLeft)
    }
}
