/*
 * Composable class for AnimatedVisibilityScope content that ignores the scope and emits a Switch
 * with isChecked fixed at false. Its change callback is the empty
 * ComposableSingletonsPreloadKt_6_1_3_1, and the moveAway modifier supplied at construction is
 * applied to the Switch.
 */
package net.wellarel.fork.ui.internal.util

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.animation.AnimatedVisibilityScope
import net.wellarel.fork.ui.preset.Switch
import net.wellarel.fork.ui.ui.modifier.Modifier

internal class ComposableSingletonsPreloadKt_6_1_3(
    private val moveAway: Modifier,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        Switch(
            isChecked = false,
            onValueChanged = ComposableSingletonsPreloadKt_6_1_3_1,
            modifier = moveAway
        )
    }
}
