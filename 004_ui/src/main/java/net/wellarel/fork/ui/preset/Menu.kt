/*
 * Composable menu taking an optional modifier that defaults to Modifier.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.ui.modifier.Modifier

@Composable
fun Menu(
    modifier: Modifier = Modifier,
) {
    TODO("Not yet implemented")
}
