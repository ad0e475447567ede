/*
 * Singleton function rendering a Float via toString, so 2.5f gives "2.5".
 */
package net.wellarel.fork.util.common

private object FastJoinFloatToString : (Float) -> String {
    override fun invoke(it: Float): String = it.toString()
}
