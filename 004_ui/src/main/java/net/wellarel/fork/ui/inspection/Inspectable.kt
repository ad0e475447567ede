package net.wellarel.fork.ui.inspection

/**
 * Something that can describe itself for inspection: a name and named values.
 */
interface Inspectable {
    fun getName(): String

    /**
     * Records the values worth showing; nothing by default.
     */
    fun InspectInfo.inspect() {}
}
