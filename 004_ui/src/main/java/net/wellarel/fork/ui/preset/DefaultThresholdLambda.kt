/*
 * Supplies a function object that ignores both arguments and always returns DefaultThreshold.
 */
package net.wellarel.fork.ui.preset

import net.wellarel.fork.ui.foundation.input.AxisAnchorThreshold

private object DefaultThresholdLambda : (Any?, Any?) -> AxisAnchorThreshold {
    override fun invoke(p1: Any?, p2: Any?): AxisAnchorThreshold = DefaultThreshold
}
