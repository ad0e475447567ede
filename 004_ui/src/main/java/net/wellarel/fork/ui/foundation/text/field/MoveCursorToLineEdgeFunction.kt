package net.wellarel.fork.ui.foundation.text.field

/**
 * Function-object form of the line-edge move; true targets the line start.
 */
private class MoveCursorToLineEdgeFunction(private val writer: TextFieldWriterImpl) : (Boolean) -> Unit {
    override fun invoke(isHome: Boolean) {
        writer.moveCursorToLineEdge(isHome)
    }
}
