/*
 * Pairs a texture id with its pixel size and gives the pair value equality, so two specs with the
 * same id and size compare and hash alike.
 */
package net.wellarel.fork.ui.ui.draw.shading

import androidx.compose.runtime.Immutable

import net.minecraft.class_2960
import net.wellarel.fork.ui.ui.unit.IntSize

@Immutable
class TextureSpec(
    val id: class_2960,
    val size: IntSize,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextureSpec) return false

        if (id != other.id) return false
        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Mixes in the size hash with the usual 31 multiplier, matching the two fields that equals
        // compares.
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String =
        "TextureSpec(id=$id, size=$size)"
}
