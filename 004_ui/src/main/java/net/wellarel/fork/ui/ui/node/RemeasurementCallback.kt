package net.wellarel.fork.ui.ui.node

/**
 * Given, when the node is attached, the layout node it may force to measure again.
 */
interface RemeasurementCallback {
    fun onRemeasurementAvailable(remeasurable: Remeasurable)
}
