/*
 * One mutable scope reused across measurements; the measure policy overwrites both fields before
 * each lambda call.
 */
package net.wellarel.fork.ui.foundation.layout.grid

internal object ReusableGridSpanScope : GridSpanScope {

    override var maxSpan: Int = 0

    override var remainingSpan: Int = 0

}
