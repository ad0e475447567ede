package net.wellarel.fork.ui.preset

import androidx.compose.runtime.Composable
import net.wellarel.fork.ui.foundation.draw.Image
import net.wellarel.fork.ui.ui.draw.ContentScale
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.ui.ui.unit.FloatOffset
import net.wellarel.fork.util.common.Color

/**
 * Draws the [region] of a texture as an icon, without changing its content scale.
 *
 * @param spec The texture.
 * @param tintColor The color of the texture.
 */
@Composable
public fun Icon(
    spec: TextureSpec,
    region: TextureRegion,
    modifier: Modifier = Modifier,
    scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    offset: FloatOffset = FloatOffset.Zero,
    tintColor: Color = Color.white
) {
    // ContentScale.Unchanged keeps the texture at its own size, so scaleFactor is the only way to
    // resize the icon.
    Image(spec, modifier, region, scaleFactor, offset, tintColor, contentScale = ContentScale.Unchanged)
}
