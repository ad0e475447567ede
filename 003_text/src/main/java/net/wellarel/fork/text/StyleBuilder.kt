/*
 * Collects optional text-style settings in mutable properties and turns them into a class_2583
 * when build is called. Font, insertion, the boolean flags and both events are handed to
 * StyleAccessor.create as they are. Only color is converted first, into a class_5251 or null.
 * Events live in private fields that only onClick and onHover set.
 */
package net.wellarel.fork.text

import net.minecraft.class_2558
import net.minecraft.class_2568
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_5251
import net.wellarel.fork.text.mixin.StyleAccessor
import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.common.isUnspecified

public class StyleBuilder {
    public var font: class_2960? = null

    public var color: Color = Color.Unspecified

    /**
     * Three-state: null is passed to create as is, and is distinct from false; the other Boolean
     * flags work the same way.
     */
    public var bold: Boolean? = null

    public var italic: Boolean? = null

    public var underline: Boolean? = null

    public var lineThrough: Boolean? = null

    public var obfuscated: Boolean? = null

    private var clickEvent: class_2558? = null

    private var hoverEvent: class_2568? = null

    public var insertion: String? = null

    /**
     * Each call replaces any earlier click event.
     */
    public fun onClick(action: class_2558.class_2559, value: String) {
        clickEvent = class_2558(action, value)
    }

    /**
     * T ties contents to the action's type, so mismatched contents fail to compile.
     */
    public fun <T> onHover(action: class_2568.class_5247<T>, contents: T) {
        hoverEvent = class_2568(action, contents)
    }

    public fun build(): class_2583 {
        // Copying the mutable property into a local lets the check and the rgb read use one value.
        val color = this.color
        // An unspecified color leaves the text color unset
        val textColor = if (!color.isUnspecified) {
            class_5251.method_27717(color.rgb)
        } else {
            null
        }

        // Arguments are positional and must follow create's parameter order.
        return StyleAccessor.create(
            textColor,
            bold,
            italic,
            underline,
            lineThrough,
            obfuscated,
            clickEvent,
            hoverEvent,
            insertion,
            font
        )
    }
}
