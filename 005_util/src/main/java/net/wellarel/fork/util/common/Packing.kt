package net.wellarel.fork.util.common

/*
 * Packs two or four small values into one Long so that value classes can hold them without
 * boxing. The first value takes the highest bits.
 */

fun pack2Ints(first: Int, second: Int): Long =
    (first.toLong() shl 32) or (second.toLong() and 0xFFFFFFFFL)

fun Long.unpackInt1(): Int = (this ushr 32).toInt()

fun Long.unpackInt2(): Int = toInt()

fun pack2Floats(first: Float, second: Float): Long =
    pack2Ints(first.toRawBits(), second.toRawBits())

fun Long.unpackFloat1(): Float = Float.fromBits(unpackInt1())

fun Long.unpackFloat2(): Float = Float.fromBits(unpackInt2())

/**
 * Each Int keeps its low 16 bits; unpacking gives them back sign-extended.
 */
fun pack4Shorts(first: Int, second: Int, third: Int, fourth: Int): Long =
    ((first.toLong() and 0xFFFF) shl 48) or
        ((second.toLong() and 0xFFFF) shl 32) or
        ((third.toLong() and 0xFFFF) shl 16) or
        (fourth.toLong() and 0xFFFF)

fun Long.unpackShort1(): Int = (this ushr 48).toShort().toInt()

fun Long.unpackShort2(): Int = (this ushr 32).toShort().toInt()

fun Long.unpackShort3(): Int = (this ushr 16).toShort().toInt()

fun Long.unpackShort4(): Int = toShort().toInt()
