package net.wellarel.fork.ui.ui.node

/**
 * Parent data being filled by parent-data nodes. Two instances are equal when they hold the same
 * values, which is how a layout node tells that its parent data changed.
 */
class MutableParentData : ParentData {
    private val values: MutableMap<ParentData.Key<*>, Any> = HashMap()

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: ParentData.Key<T>): T? {
        return values[key] as T?
    }

    /**
     * A null value removes the key.
     */
    operator fun <T> set(key: ParentData.Key<T>, value: T?) {
        if (value == null) {
            values.remove(key)
        } else {
            values[key] = value
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is MutableParentData && values == other.values
    }

    override fun hashCode(): Int {
        return values.hashCode()
    }

    override fun toString(): String {
        return "MutableParentData($values)"
    }
}
