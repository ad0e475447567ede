/*
 * Checks `myersDiff` by applying the edits it reports to a copy of the old string and comparing
 * the result with the new string. The test also counts removals plus insertions, which must equal
 * the length of the shortest edit script.
 */
package net.wellarel.fork.util

import net.wellarel.fork.util.common.diff.Differ
import net.wellarel.fork.util.common.diff.myersDiff
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class MyersDiffTest {
    /**
     * Applies the edits, which arrive from the end backwards, to a copy of the old list.
     */
    private fun diff(old: String, new: String): Pair<String, Int> {
        val result = old.toMutableList()
        var edits = 0
        // Edits arrive from the end backwards, so each insert goes just before the last old
        // element visited. Later inserts push earlier ones right, which leaves new elements in
        // ascending order.
        var position = old.length
        myersDiff.execute(object : Differ {
            override fun compare(oldIndex: Int, newIndex: Int): Boolean = old[oldIndex] == new[newIndex]
            override fun update(oldIndex: Int, newIndex: Int) {
                // `update` is reported only for old and new elements that are equal.
                assertEquals(old[oldIndex], new[newIndex])
                position = oldIndex
            }
            override fun remove(oldIndex: Int) {
                result.removeAt(oldIndex)
                position = oldIndex
                edits++
            }
            override fun insert(newIndex: Int) {
                result.add(position, new[newIndex])
                edits++
            }
        }, old.length, new.length)
        return result.joinToString("") to edits
    }

    @Test
    fun `the edits turn the old list into the new one by the shortest path`() {
        // The strings have lengths 7 and 6 and share 4 elements, so the shortest script is 3
        // removals plus 2 insertions, which is 5 edits.
        assertEquals("CBABAC" to 5, diff("ABCABBA", "CBABAC"))
        assertEquals("abc" to 0, diff("abc", "abc"))
        assertEquals("xyz" to 3, diff("", "xyz"))
        assertEquals("" to 2, diff("ab", ""))
        assertEquals("" to 0, diff("", ""))
    }
}
