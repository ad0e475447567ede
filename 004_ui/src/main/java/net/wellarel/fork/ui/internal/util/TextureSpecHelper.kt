/*
 * Builds TextureSpec values for GUI textures by turning a short path into an identifier under
 * textures/gui in the given namespace, which defaults to this mod's ID.
 */
package net.wellarel.fork.ui.internal.util

import net.minecraft.class_2960
import net.wellarel.fork.ui.internal.entrypoint.ForkUI
import net.wellarel.fork.ui.ui.draw.shading.TextureSpec
import net.wellarel.fork.ui.ui.unit.IntSize

/**
 * For example, "button" becomes fork-ui:textures/gui/button.png; path has no extension.
 */
internal fun createGuiTextureSpec(path: String, tileSize: IntSize, namespace: String = ForkUI.ModID): TextureSpec {
    return TextureSpec(
        class_2960(namespace, "textures/gui/$path.png"),
        tileSize
    )
}
