package net.wellarel.fork.util.common.diff

interface DiffAlgorithm {

    /**
     * Reports edits through differ, using indices below oldSize and newSize.
     */
    fun execute(differ: Differ, oldSize: Int, newSize: Int)
}
