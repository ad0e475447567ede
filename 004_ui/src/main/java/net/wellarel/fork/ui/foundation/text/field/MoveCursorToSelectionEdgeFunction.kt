package net.wellarel.fork.ui.foundation.text.field

/**
 * Function-object form of the selection-edge move; true targets the start edge.
 */
private class MoveCursorToSelectionEdgeFunction(private val writer: TextFieldWriterImpl) : (Boolean) -> Unit {
    override fun invoke(isLeft: Boolean) {
        writer.moveCursorToSelectionEdge(isLeft)
    }
}
