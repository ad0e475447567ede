/*
 * Singleton function rendering an Int in decimal, so 42 gives "42".
 */
package net.wellarel.fork.util.common

private object FastJoinIntToString : (Int) -> String {
    override fun invoke(it: Int): String = it.toString()
}
