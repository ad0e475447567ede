package net.wellarel.fork.ui.foundation.text.field

/**
 * Function-object form of the line-edge move; true targets the line end.
 */
private class MoveCursorToLineEdgeFunction(private val writer: TextFieldWriterImpl) : (Boolean) -> Unit {
    override fun invoke(isEnd: Boolean) {
        writer.moveCursorToLineEdge(isEnd)
    }
}
