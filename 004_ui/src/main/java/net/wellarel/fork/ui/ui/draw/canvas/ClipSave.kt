/*
 * Sealed base for saved clip records, holding only the ClipOp they apply.
 */
package net.wellarel.fork.ui.ui.draw.canvas

import androidx.compose.runtime.Immutable
import net.wellarel.fork.render.screen.clip.ClipOp

@Immutable
sealed class ClipSave(val op: ClipOp)
