/*
 * Builds styles through the Style builder and reads each property back, once with every setter
 * except strikethrough and once with none.
 */
package net.wellarel.fork.text

import net.minecraft.class_2558
import net.minecraft.class_2568
import net.minecraft.class_2960
import net.wellarel.fork.util.common.Color
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class StyleBuilderTest {
    @Test
    fun `each property lands where it belongs`() {
        val style = Style {
            font = class_2960("fork", "font")
            // The colour carries 0xFF in its top byte, and rgb is expected to hold only the low 24
            // bits, 0x123456.
            color = Color(0xFF123456L)
            bold = true
            italic = false
            underline = true
            obfuscated = false
            insertion = "text"
            onClick(class_2558.class_2559.RUN_COMMAND, "/say hi")
            onHover(class_2568.class_5247.SHOW_TEXT, "tip")
        }
        assertEquals(0x123456, style.color.rgb)
        assertEquals(true, style.bold)
        assertEquals(false, style.italic)
        assertEquals(true, style.underlined)
        // strikethrough was never set, so it stays null even though the other four flags were set.
        assertNull(style.strikethrough)
        assertEquals(false, style.obfuscated)
        assertEquals("text", style.insertion)
        assertEquals(class_2960("fork", "font"), style.font)
        assertEquals("/say hi", style.clickEvent.value)
        assertEquals("tip", style.hoverEvent.contents)
    }

    @Test
    fun `unset properties stay unset and an unspecified colour gives no colour`() {
        // An empty block must leave each nullable property null rather than false or a default.
        val style = Style { }
        assertNull(style.color)
        assertNull(style.bold)
        assertNull(style.clickEvent)
        assertNull(style.font)
    }
}
