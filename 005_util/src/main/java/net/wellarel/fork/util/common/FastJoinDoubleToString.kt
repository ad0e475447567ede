/*
 * Singleton function rendering a Double via toString, so 1.0 gives "1.0".
 */
package net.wellarel.fork.util.common

private object FastJoinDoubleToString : (Double) -> String {
    override fun invoke(it: Double): String = it.toString()
}
