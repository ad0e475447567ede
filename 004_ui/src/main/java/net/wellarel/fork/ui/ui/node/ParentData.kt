package net.wellarel.fork.ui.ui.node

/**
 * Values that a child's modifiers leave for its parent's measure policy, read by key.
 */
interface ParentData {
    /**
     * Returns the value under [key], or null when no node set one.
     */
    operator fun <T> get(key: Key<T>): T?

    /**
     * Keys compare by identity, so each key instance names one value.
     */
    class Key<T>
}

/**
 * The parent data of a layout node before its modifier is first set: it holds nothing.
 */
internal val ParentDataPlaceholder: ParentData = MutableParentData()
