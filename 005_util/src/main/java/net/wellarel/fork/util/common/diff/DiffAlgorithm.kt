package net.wellarel.fork.util.common.diff

internal interface DiffAlgorithm {

    /**
     * Reports edits through the receiving Differ, using indices below oldSize and newSize.
     */
    fun Differ.execute(oldSize: Int, newSize: Int)
}
