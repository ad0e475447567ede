package net.wellarel.fork.ui.ui.draw.canvas

import androidx.compose.runtime.Immutable
import net.wellarel.fork.render.screen.clip.ClipOp

/**
 * A saved clip whose area is whatever block draws. Equal only to a save of the same block instance
 * and op.
 */
@Immutable
class BlockClipSave(val block: () -> Unit, op: ClipOp = ClipOp.And) : ClipSave(op) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is BlockClipSave) {
            return false
        } else if (block != other.block) {
            return false
        } else if (op != other.op) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = block.hashCode()
        result = 31 * result + op.hashCode()
        return result
    }

    override fun toString(): String =
        "BlockClipSave(" +
            "block=$block, " +
            "op=$op" +
        ")"
}
