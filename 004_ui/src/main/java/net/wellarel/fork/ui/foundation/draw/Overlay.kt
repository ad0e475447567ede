/*
 * Draws a painter on top of a modifier chain. The color, brush and texture overloads each wrap
 * their arguments in a matching painter and forward to the Painter overload, which is the only one
 * that creates an OverlayModifier.
 */
package net.wellarel.fork.ui.foundation.draw

import androidx.compose.runtime.Stable

import net.wellarel.fork.ui.foundation.draw.painter.BrushPainter
import net.wellarel.fork.ui.foundation.draw.painter.ColorPainter
import net.wellarel.fork.ui.foundation.draw.painter.TexturePainter
import net.wellarel.fork.ui.ui.draw.Painter
import net.wellarel.fork.ui.ui.draw.ScaleFactor
import net.wellarel.fork.ui.ui.draw.shading.Brush
import net.wellarel.fork.ui.ui.draw.shading.TextureRegion
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.draw.shading.createFullRegion
import net.wellarel.fork.ui.ui.modifier.Modifier
import net.wellarel.fork.util.common.Color

@Stable
fun Modifier.overlay(color: Color, alpha: Float = 1F): Modifier {
    val painter = ColorPainter(color, alpha = alpha)
    return overlay(painter)
}

@Stable
fun Modifier.overlay(brush: Brush, alpha: Float = 1F): Modifier {
    val painter = BrushPainter(brush, alpha = alpha)
    return overlay(painter)
}

/**
 * Unlike Image, this overload has no offset parameter, and tint and alpha are passed to
 * TexturePainter by name.
 */
@Stable
fun Modifier.overlay(
    spec: TextureSpec,
    region: TextureRegion = spec.createFullRegion(),
    scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    tintColor: Color = Color.white,
    alpha: Float = 1F,
): Modifier {
    val painter = TexturePainter(spec, region, scaleFactor, tintColor = tintColor, alpha = alpha)
    return overlay(painter)
}

@Stable
fun Modifier.overlay(painter: Painter): Modifier {
    // then places the overlay after any modifiers already in the chain, so the position of this
    // call in the chain matters.
    return then(OverlayModifier(painter))
}
