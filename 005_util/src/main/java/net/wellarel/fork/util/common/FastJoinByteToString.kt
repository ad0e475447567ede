/*
 * Singleton function rendering a Byte in decimal, so -5 gives "-5".
 */
package net.wellarel.fork.util.common

private object FastJoinByteToString : (Byte) -> String {
    override fun invoke(it: Byte): String = it.toString()
}
