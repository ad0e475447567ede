/*
 * Builds background modifiers. The color, brush and texture overloads each wrap their input in a
 * matching painter and pass it to the painter overload. That overload appends a BackgroundModifier
 * to the chain.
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
fun Modifier.background(color: Color, alpha: Float = 1f): Modifier {
    val painter = ColorPainter(color, alpha = alpha)
    return background(painter)
}

@Stable
fun Modifier.background(brush: Brush, alpha: Float = 1f): Modifier {
    val painter = BrushPainter(brush, alpha = alpha)
    return background(painter)
}

@Stable
fun Modifier.background(
    spec: TextureSpec,
    region: TextureRegion = spec.createFullRegion(),
    scaleFactor: ScaleFactor = ScaleFactor.Unchanged,
    tintColor: Color = Color.white,
    alpha: Float = 1f,
): Modifier {
    // With only spec given, the defaults take the full region of the texture,
    // ScaleFactor.Unchanged and a white tint.
    val painter = TexturePainter(spec, region, scaleFactor, tintColor = tintColor, alpha = alpha)
    return background(painter)
}

/**
 * A null painter draws no background.
 */
@Stable
fun Modifier.background(painter: Painter?): Modifier {
    if (painter == null) return this
    // The element is appended with then rather than swapped in, so calling background twice adds
    // two background elements to the chain.
    return this then BackgroundModifier(painter)
}
