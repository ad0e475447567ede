package net.wellarel.fork.render.text

import net.minecraft.class_2960
import net.wellarel.fork.util.common.Color

object TextConstants {
    /** The game's default font. */
    val defaultFont: class_2960 = class_2960("minecraft", "default")

    /** The same font as [defaultFont], under the name some callers use. */
    @JvmField
    val DefaultFont: class_2960 = defaultFont

    val defaultFontColor: Color = Color.white
}
