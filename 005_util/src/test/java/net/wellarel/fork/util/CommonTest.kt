/*
 * Tests the shared helpers by round trips and fixed values: list joining, packing values into one
 * Long, colour channels and the unspecified colour, and refs used as delegated properties. Each
 * test builds its input inline and checks the exact result, so no test depends on another.
 */
package net.wellarel.fork.util

import net.wellarel.fork.util.common.Color
import net.wellarel.fork.util.common.fastJoinToString
import net.wellarel.fork.util.common.isUnspecified
import net.wellarel.fork.util.common.lazyRef
import net.wellarel.fork.util.common.pack2Floats
import net.wellarel.fork.util.common.pack2Ints
import net.wellarel.fork.util.common.pack4Shorts
import net.wellarel.fork.util.common.ref
import net.wellarel.fork.util.common.unpackFloat1
import net.wellarel.fork.util.common.unpackFloat2
import net.wellarel.fork.util.common.unpackInt1
import net.wellarel.fork.util.common.unpackInt2
import net.wellarel.fork.util.common.unpackShort1
import net.wellarel.fork.util.common.unpackShort2
import net.wellarel.fork.util.common.unpackShort3
import net.wellarel.fork.util.common.unpackShort4
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CommonTest {
    @Test
    fun `fastJoinToString puts the separator between elements only, inside prefix and suffix`() {
        // The separator goes only between elements, and the prefix and suffix wrap the whole
        // result.
        assertEquals("[1; 2; 3]", listOf(1, 2, 3).fastJoinToString("; ", "[", "]"))
        assertEquals("1, 2", intArrayOf(1, 2).fastJoinToString())
        // An empty array still gives the prefix and suffix, with nothing between them.
        assertEquals("<>", floatArrayOf().fastJoinToString(prefix = "<", suffix = ">"))
        assertEquals("a-b", arrayOf("a", "b").fastJoinToString("-") { it })
    }

    @Test
    fun `packed values unpack to what was packed, negatives included`() {
        // -7 in the high half checks the sign: shifted left 32 it fills the top 32 bits with ones,
        // and `ushr 32` followed by `toInt` reads -7 back.
        val ints = pack2Ints(-7, Int.MAX_VALUE)
        assertEquals(-7, ints.unpackInt1())
        assertEquals(Int.MAX_VALUE, ints.unpackInt2())
        val floats = pack2Floats(-1.5f, 3.25f)
        assertEquals(-1.5f, floats.unpackFloat1())
        assertEquals(3.25f, floats.unpackFloat2())
        // -2 is stored as 0xFFFE and comes back as -2 only because unpacking sign-extends it
        // through `Short`. 32767 is the largest value that keeps its sign.
        val shorts = pack4Shorts(1, -2, Short.MAX_VALUE.toInt(), 0)
        assertEquals(listOf(1, -2, 32767, 0), listOf(shorts.unpackShort1(), shorts.unpackShort2(), shorts.unpackShort3(), shorts.unpackShort4()))
    }

    @Test
    fun `colour channels and the unspecified colour`() {
        // In 0x80FF0040, alpha is 0x80, red is 0xFF, green is 0x00 and blue is 0x40.
        val color = Color(0x80FF0040L)
        assertEquals(1f, color.red)
        assertEquals(0f, color.green)
        assertEquals(0x40 / 255f, color.blue)
        assertEquals(0x80 / 255f, color.alpha)
        assertEquals(0xFF0040, color.rgb)
        // 0.2 × 255 + 0.5 = 51.5, which rounds down to 51, so the alpha reads 51/255 rather than
        // 0.2. The destructuring order is red, green, blue, alpha.
        val (red, green, blue, alpha) = Color.white.copy(alpha = 0.2f)
        assertEquals(listOf(1f, 1f, 1f, 51 / 255f), listOf(red, green, blue, alpha))
        assertTrue(Color.Unspecified.isUnspecified)
        assertFalse(Color.Transparent.isUnspecified)
        // Both colours give an `argb` of 0, but `Unspecified` sets bit 32, so their values still
        // differ.
        assertNotEquals(Color.Transparent, Color.Unspecified)
        assertEquals(Color.black, Color.Unspecified.orElse(Color.black))
        assertEquals(Color.white, Color.white.orElse(Color.black))
    }

    @Test
    fun `refs hold a value that delegated properties read and write`() {
        val counter = ref(1)
        // The delegate reads and writes through `getValue` and `setValue`, so `+=` changes
        // `counter.value`.
        var delegated by counter
        delegated += 1
        assertEquals(2, counter.value)
        val lazy = lazyRef<String>()
        var late by lazy
        // Reading before anything is assigned must throw; the assignment that follows must show
        // through `lazy.value`.
        assertThrows<UninitializedPropertyAccessException> { late.length }
        late = "set"
        assertEquals("set", lazy.value)
    }
}
