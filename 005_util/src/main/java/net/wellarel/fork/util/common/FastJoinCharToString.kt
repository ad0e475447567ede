/*
 * Singleton function turning a Char into a one-character string, so 'a' gives "a".
 */
package net.wellarel.fork.util.common

private object FastJoinCharToString : (Char) -> String {
    override fun invoke(it: Char): String = it.toString()
}
