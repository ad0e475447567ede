package net.wellarel.fork.ui.animation

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * What a [Transition] reads and moves: the state shown now ([value]), the state it heads for
 * ([targetValue]) and whether it is on its way.
 */
@Stable
abstract class TransitionState<T> internal constructor() {
    abstract val value: T

    abstract val targetValue: T

    abstract val isRunning: Boolean
}

/**
 * Starts settled at [initialValue]; only the owning [Transition] writes it.
 */
internal class TransitionStateImpl<T>(initialValue: T) : TransitionState<T>() {
    override var value: T by mutableStateOf(initialValue)

    override var targetValue: T by mutableStateOf(initialValue)

    override var isRunning: Boolean by mutableStateOf(false)
}
