package net.wellarel.fork.ui.foundation.text.field

/**
 * Function-object form of the selection-edge move; true targets the end edge.
 */
private class MoveCursorToSelectionEdgeFunction(private val writer: TextFieldWriterImpl) : (Boolean) -> Unit {
    override fun invoke(isEnd: Boolean) {
        writer.moveCursorToSelectionEdge(isEnd)
    }
}
