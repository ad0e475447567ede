/*
 * Draws a panel box with a border, a background painter and an inset painter, and stops pointer
 * events from passing through it. Each Panel owns one PanelInsets registry and shares it with its
 * content through a composition local. A PanelInset anywhere inside that content adds its
 * placement info to the registry under its composite key and removes the entry when it leaves
 * composition. The panelStructure modifier gets the registry together with both painters.
 * Theme.panel and PanelStyleProvider read and provide the style through LocalPanel.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import net.wellarel.fork.ui.foundation.draw.border
import net.wellarel.fork.ui.foundation.draw.clip
import net.wellarel.fork.ui.foundation.input.detect
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.BoxScope
import net.wellarel.fork.ui.foundation.layout.PaddingValues
import net.wellarel.fork.ui.foundation.layout.minSize
import net.wellarel.fork.ui.foundation.layout.padding
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.modifier.input.pointerInput
import net.wellarel.fork.ui.ui.modifier.layout.onPlaced

/**
 * Defaults to null, so a PanelInset used outside any Panel records nothing, because every registry
 * call uses a safe call.
 */
private val LocalPanelInsets = compositionLocalOf<PanelInsets?> { null }

@Composable
fun Panel(
    modifier: Modifier = Modifier,
    panelStyle: PanelStyle = Theme.panel,
    contentPadding: PaddingValues = PanelDefaults.ContentPadding,
    content: @Composable BoxScope.() -> Unit,
) {
    // Remembered so the same registry lasts across recompositions, and the entries added by child
    // insets stay in place.
    val insets = remember { PanelInsets() }
    val border by panelStyle.border()
    val background by panelStyle.background()
    val inset by panelStyle.inset()
    Box(
        modifier = modifier
            .minSize(PanelDefaults.MinSize)
            .pointerInput {
                // Consumes every event this box receives.
                detect {
                    // Block all pointer events so they don't reach anything below
                    it.consume()
                }
            }
            .border(border)
            .panelStructure(insets, background, inset)
            .padding(contentPadding)
            .clip(),
        contentAlignment = Alignment.TopLeft,
    ) {
        // Read inside the Box so that only this panel's content gets the colour through
        // LocalContentColor.
        val contentColor by panelStyle.content()
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            LocalPanelInsets provides insets,
        ) {
            content()
        }
    }
}

@Composable
fun PanelInset(
    modifier: Modifier = Modifier,
    panelStyle: PanelStyle = Theme.panel,
    content: @Composable BoxScope.() -> Unit,
) {
    // The same key is used to add and to remove this inset, so each entry in the registry is tied
    // to this call's place in the composition.
    val key = currentCompositeKeyHash
    // DisposableEffect(Unit) creates its onDispose lambda only once, so this updated state lets
    // removal reach the current registry rather than the one captured at first composition.
    val panelInsets by rememberUpdatedState(LocalPanelInsets.current)
    DisposableEffect(Unit) {
        onDispose {
            // Remove placement info when PanelInset disappears to prevent drawing
            panelInsets?.remove(key)
        }
    }
    // Reports its info again each time it is placed, so the stored placement follows moves and
    // resizes.
    Box(
        modifier = modifier
            .minSize(PanelDefaults.InsetMinSize)
            .onPlaced { info ->
                panelInsets?.add(key, info)
            },
        contentAlignment = Alignment.TopLeft,
    ) {
        val contentColor by panelStyle.insetContent()
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
        ) {
            content()
        }
    }
}

@get:Composable
@get:ReadOnlyComposable
val Theme.panel: PanelStyle
    get() = LocalPanel.current

@Composable
@NonRestartableComposable
fun PanelStyleProvider(
    panelStyle: PanelStyle,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalPanel provides panelStyle,
        content = content,
    )
}

/**
 * Adds the structure modifier that receives the inset registry and both painters.
 */
private fun Modifier.panelStructure(
    insets: PanelInsets,
    background: Painter,
    inset: Painter,
): Modifier {
    return then(PanelStructureModifier(insets, background, inset))
}
