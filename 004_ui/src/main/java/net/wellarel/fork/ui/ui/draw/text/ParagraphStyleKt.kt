/*
 * Resolves a ParagraphStyle's nullable line spacing and alignment to zero and Left when they are
 * unset.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Stable

@Stable
val ParagraphStyle.lineSpaceOrDefault: Float
    get() = lineSpace ?: 0F

@Stable
val ParagraphStyle.textAlignOrDefault: TextAlign
    get() = textAlign ?: TextAlign.Left
