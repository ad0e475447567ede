package net.wellarel.fork.util.common.diff

/**
 * [Differ] exists to "provide" the compare result and to apply the differences for a [DiffAlgorithm].
 */
interface Differ {

    /**
     * Returns true when these elements match.
     */
    fun compare(oldIndex: Int, newIndex: Int): Boolean

    /**
     * Called once for each matched pair.
     */
    fun update(oldIndex: Int, newIndex: Int)

    fun remove(oldIndex: Int)

    fun insert(newIndex: Int)
}
