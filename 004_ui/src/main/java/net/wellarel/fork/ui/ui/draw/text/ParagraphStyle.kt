/*
 * Holds optional paragraph settings, where null means unset, and merges two styles field by field
 * so that the incoming non-null values win; the all-null Default counts as empty.
 */
package net.wellarel.fork.ui.ui.draw.text

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

@Immutable
public data class ParagraphStyle(
    val lineSpace: Float? = null,
    val textAlign: TextAlign? = null,
) {
    public companion object {
        @Stable
        public val Default: ParagraphStyle = ParagraphStyle()
    }

    @Stable
    public fun merge(
        lineSpace: Float? = null,
        textAlign: TextAlign? = null,
    ): ParagraphStyle {
        // For the all-null Default the arguments are used as given, which matches what the general
        // path below would produce.
        if (this == Default) {
            return ParagraphStyle(
                lineSpace = lineSpace,
                textAlign = textAlign,
            )
        }
        val finalLineSpace = lineSpace ?: this.lineSpace
        val finalTextAlign = textAlign ?: this.textAlign
        return ParagraphStyle(
            lineSpace = finalLineSpace,
            textAlign = finalTextAlign,
        )
    }

    @Stable
    public fun merge(other: ParagraphStyle): ParagraphStyle {
        // Either side being Default returns the other instance unchanged, with no new allocation.
        if (other == Default) {
            return this
        } else if (this == Default) {
            return other
        }
        // The other style wins per field, so (1.5, Start) merged with (null, Center) gives (1.5,
        // Center).
        val lineSpace = other.lineSpace ?: lineSpace
        val textAlign = other.textAlign ?: textAlign
        return ParagraphStyle(
            lineSpace = lineSpace,
            textAlign = textAlign,
        )
    }
}
