/*
 * Holds the default font and text colour that drawing and measuring fall back on.
 */
package net.wellarel.fork.render.text

import net.minecraft.class_2960
import net.wellarel.fork.util.common.Color

object TextConstants {
    /** The game's default font. */
    val defaultFont: class_2960 = class_2960("minecraft", "default")

    val defaultFontColor: Color = Color.white
}
