package net.wellarel.fork.ui.ui.node

/**
 * Something that carries parent data, such as a child handed to a measure policy.
 */
interface ParentDataContainer {
    val parentData: ParentData
}
