/*
 * Callback class that, on each invocation, sets the MutableState passed at construction to true;
 * repeated calls leave it true.
 */
package net.wellarel.fork.ui.internal.util

import androidx.compose.runtime.MutableState

internal class ComposableSingletonsPreloadKt_6_1_1_1(
    private val trigger: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        trigger.value = true
    }
}
