/*
 * Carries a composable modifier factory as one element of a modifier chain.
 */
package net.wellarel.fork.ui.ui.modifier

import androidx.compose.runtime.Composable

internal class ComposedModifier(
    val factory: @Composable Modifier.() -> Modifier,
) : Modifier.Element
