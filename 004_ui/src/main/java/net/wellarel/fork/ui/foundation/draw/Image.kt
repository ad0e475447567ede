/*
 * Shows a region of a texture by building a TextureImagePainter and painting it into a Box, where
 * the paint modifier applies alignment and content scaling. The region defaults to the whole
 * texture, and the tint defaults to white.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import net.wellarel.fork.ui.foundation.draw.painter.TextureImagePainter
import net.wellarel.fork.ui.foundation.layout.Box
import net.wellarel.fork.ui.ui.draw.ContentScale
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.draw.shading.createFullRegion
import net.wellarel.fork.ui.ui.layout.Alignment
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.Color

@Composable
fun Image(
    spec: TextureSpec,
    modifier: Modifier = Modifier,
    region: TextureRegion = spec.createFullRegion(),
    scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    offset: FloatOffset = FloatOffset.Zero,
    tintColor: Color = Color.white,
    alignment: Alignment = Alignment.CenterOnPlane,
    contentScale: ContentScale = ContentScale.fit,
) {
    // The painter is rebuilt only when one of these five inputs changes. Alignment and
    // contentScale are not keys because paint consumes them, not the painter.
    val painter = remember(spec, region, scaleFactor, offset, tintColor) {
        TextureImagePainter(spec, region, scaleFactor, offset, tintColor)
    }
    Box(
        modifier = modifier.paint(painter, alignment, contentScale)
    )
}
