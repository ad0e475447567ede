/*
 * Singleton function rendering any nullable value as text, with null becoming "null".
 */
package net.wellarel.fork.util.common

private object FastJoinAnyValueToString : (Any?) -> String {
    override fun invoke(it: Any?): String = it.toString()
}
