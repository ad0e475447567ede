package net.wellarel.fork.ui.inspection

/**
 * The named values an [Inspectable] recorded, in the order they were set.
 */
class InspectInfo(val name: String) {
    private val _values: MutableMap<String, Any?> = LinkedHashMap()

    val values: Map<String, Any?>
        get() = _values

    operator fun set(name: String, value: Any?) {
        _values[name] = value
    }

    override fun toString(): String {
        return "$name$_values"
    }
}
