/*
 * Wraps a Float property reference as a function that reads its current value on each call.
 */
package net.wellarel.fork.ui.preset

import kotlin.reflect.KProperty0

private class FractionProviderLambda(
    private val fractionProvider: KProperty0<Float>
) : () -> Float {
    override fun invoke(): Float = fractionProvider()
}
