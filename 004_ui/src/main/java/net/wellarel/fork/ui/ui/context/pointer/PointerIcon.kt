package net.wellarel.fork.ui.ui.context.pointer

import androidx.compose.runtime.Immutable

@Immutable
@JvmInline
value class PointerIcon private constructor(val code: Int) {
    override fun toString(): String =
        "PointerIcon." + when (this) {
            Default -> "Default"
            Text -> "Text"
            Click -> "Click"
            MoveHorizontally -> "MoveHorizontally"
            MoveVertically -> "MoveVertically"
            Move -> "Move"
            Locate -> "Locate"
            Forbidden -> "Forbidden"
            else -> throw IllegalStateException("Unknown PointerIcon $code")
        }

    companion object {
        val Default: PointerIcon = PointerIcon(221185)
        val Text: PointerIcon = PointerIcon(221186)
        val Click: PointerIcon = PointerIcon(221188)
        val MoveHorizontally: PointerIcon = PointerIcon(221189)
        val MoveVertically: PointerIcon = PointerIcon(221190)
        val Move: PointerIcon = PointerIcon(221193)
        val Locate: PointerIcon = PointerIcon(221187)
        val Forbidden: PointerIcon = PointerIcon(221194)
    }
}
