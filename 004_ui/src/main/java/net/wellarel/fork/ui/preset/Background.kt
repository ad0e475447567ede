/*
 * Fills the available space with a painter taken from a BackgroundStyle, by default the one read
 * from LocalBackground, and passes that style's content color to the children through
 * LocalContentColor. BackgroundStyleProvider sets the style that Theme.background and later
 * Background calls read.
 */
package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue

import net.wellarel.fork.ui.foundation.draw.background
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.foundation.layout.BoxScope
import net.wellarel.fork.ui.foundation.layout.fillMaxSize
import net.wellarel.fork.ui.preset.theme.Theme
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier

@Composable
fun Background(
    modifier: Modifier = Modifier,
    backgroundStyle: BackgroundStyle = Theme.background,
    content: @Composable BoxScope.() -> Unit,
) {
    val background by backgroundStyle.background()

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(background),
        contentAlignment = Alignment.TopLeft
    ) {
        // The content color is read and provided inside the box, so LocalContentColor applies to
        // content() and not to the box's own background.
        val contentColor by backgroundStyle.content()

        CompositionLocalProvider(
            LocalContentColor provides contentColor
        ) {
            content()
        }
    }
}

/**
 * Resolves to the nearest style set by BackgroundStyleProvider; it is read-only composable because
 * it only reads a composition local.
 */
@get:Composable
@get:ReadOnlyComposable
val Theme.background: BackgroundStyle
    get() = LocalBackground.current

@Composable
fun BackgroundStyleProvider(
    backgroundStyle: BackgroundStyle,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalBackground provides backgroundStyle,
        content = content
    )
}
