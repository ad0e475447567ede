package net.wellarel.fork.util.common

/**
 * An ARGB colour, 8 bits a channel, in the low 32 bits of [value]. [Unspecified] sets a bit above
 * them, so it differs from every real colour, [Transparent] included.
 */
@JvmInline
value class Color(val value: Long) {
    val alpha: Float
        get() = channel(24)

    val red: Float
        get() = channel(16)

    val green: Float
        get() = channel(8)

    val blue: Float
        get() = channel(0)

    /**
     * The colour as a packed ARGB Int.
     */
    val argb: Int
        get() = value.toInt()

    /**
     * The colour as a packed RGB Int, without alpha.
     */
    val rgb: Int
        get() = value.toInt() and 0xFFFFFF

    private fun channel(shift: Int): Float = ((value ushr shift) and 0xFF) / 255f

    operator fun component1(): Float = red

    operator fun component2(): Float = green

    operator fun component3(): Float = blue

    operator fun component4(): Float = alpha

    fun copy(alpha: Float = this.alpha, red: Float = this.red, green: Float = this.green, blue: Float = this.blue): Color =
        Color(red, green, blue, alpha)

    /**
     * This colour, or [other] when this one is unspecified.
     */
    fun orElse(other: Color): Color = if (isUnspecified) other else this

    override fun toString(): String =
        if (isUnspecified) "Color.Unspecified" else "Color(0x${argb.toUInt().toString(16).padStart(8, '0').uppercase()})"

    companion object {
        val Unspecified: Color = Color(0x1_0000_0000L)

        val Transparent: Color = Color(0x00000000L)

        val white: Color = Color(0xFFFFFFFFL)

        val black: Color = Color(0xFF000000L)

        val DarkGray: Color = Color(0xFF444444L)

        val Blue: Color = Color(0xFF0000FFL)
    }
}

/**
 * Channels from 0 to 1; each is clamped and rounded to 8 bits.
 */
fun Color(red: Float, green: Float, blue: Float, alpha: Float = 1f): Color {
    fun bits(channel: Float): Long = (channel.coerceIn(0f, 1f) * 255f + 0.5f).toLong()
    return Color((bits(alpha) shl 24) or (bits(red) shl 16) or (bits(green) shl 8) or bits(blue))
}

val Color.isUnspecified: Boolean
    get() = value == Color.Unspecified.value
