// Stand-in for the host: the game's text renderer. Each character advances 6 px, one more in bold,
// whatever the font; each text drawn is recorded with its transformed position and colour.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import org.joml.Vector3f;

public class class_327 {
    /** A text drawn. */
    public record DrawnText(String text, float x, float y, int argb) {
        @Override
        public String toString() {
            return String.format("text \"%s\" at (%s, %s) #%08X", text, x, y, argb);
        }
    }

    /** The font height. */
    public final int field_2000 = 9;

    /** The advance of a code point in the font. */
    public float getAdvance(int codePoint, class_2960 font, boolean bold) {
        return bold ? 7f : 6f;
    }

    /** Draws a text at its position under the matrices' transformation. */
    public void method_1729(class_4587 matrices, String text, float x, float y, int color) {
        Vector3f position = matrices.method_23760().method_23761().transformPosition(x, y, 0f, new Vector3f());
        RenderSystem.record(new DrawnText(text, position.x, position.y, color));
    }
}
