/*
 * Holds one texture spec, for the icons/icons_8 path at size 128 by 128, built once on the
 * object's first access.
 */
package net.wellarel.fork.ui.preset.icons

import androidx.compose.runtime.Immutable
import net.wellarel.fork.ui.internal.util.createGuiTextureSpec
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.unit.IntSize

@Immutable
object Icons8 {
    val TextureSpec: TextureSpec = createGuiTextureSpec("icons/icons_8", IntSize(128, 128))
}
