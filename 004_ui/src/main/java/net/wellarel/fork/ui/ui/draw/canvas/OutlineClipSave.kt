/*
 * A clip record that pairs an outline with the ClipOp used to clip against it. It has value
 * equality over both fields.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import androidx.compose.runtime.Immutable
import net.wellarel.fork.render.screen.clip.ClipOp
import net.wellarel.fork.ui.ui.draw.shape.Outline

@Immutable
class OutlineClipSave(val outline: Outline, op: ClipOp = ClipOp.And) : ClipSave(op) {
    /**
     * Equal only to another OutlineClipSave whose outline and op both match; op is the property
     * inherited from ClipSave.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is OutlineClipSave) {
            return false
        } else if (outline != other.outline) {
            return false
        } else if (op != other.op) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the outline hash and the op hash in the same way as equals, so equal records
        // hash alike.
        var result = outline.hashCode()
        result = 31 * result + op.hashCode()
        return result
    }

    override fun toString(): String =
        "OutlineClipSave(" +
            "outline=$outline, " +
            "op=$op" +
        ")"
}
