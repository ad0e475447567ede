package net.wellarel.fork.ui.foundation.text

import androidx.compose.runtime.Immutable

/**
 * How text that does not fit its bounds ends.
 */
@Immutable
@JvmInline
public value class TextOverflow private constructor(private val value: Int) {
    override fun toString(): String =
        "TextOverflow." + when (this) {
            Clip -> "Clip"
            else -> "Ellipsis"
        }

    public companion object {
        /**
         * The text is cut off at the bounds.
         */
        public val Clip: TextOverflow = TextOverflow(0)

        /**
         * The last shown line ends with an ellipsis when text is cut off.
         */
        public val Ellipsis: TextOverflow = TextOverflow(1)
    }
}
