// Stand-in for the host: the game's text renderer. Each character advances 6 px, one more in bold,
// whatever the font; each text drawn is recorded with its transformed position and colour.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import org.joml.Vector3f;

public class class_327 {
    /** A text drawn, with the decorations its style sets ("bold underline"; empty for none). */
    public record DrawnText(String text, float x, float y, int argb, String decorations) {
        public DrawnText(String text, float x, float y, int argb) {
            this(text, x, y, argb, "");
        }

        @Override
        public String toString() {
            return String.format("text \"%s\" at (%s, %s) #%08X", text, x, y, argb) + (decorations.isEmpty() ? "" : " " + decorations);
        }
    }

    /** The font height. */
    public final int field_2000 = 9;

    /** The advance of a code point in the font. */
    public float getAdvance(int codePoint, class_2960 font, boolean bold) {
        return bold ? 7f : 6f;
    }

    /** The width of a text. */
    public int method_1727(String text) {
        return text.codePoints().map(codePoint -> (int) getAdvance(codePoint, null, false)).sum();
    }

    /** Draws a text in its style at its position under the matrices' transformation. */
    public void method_30883(class_4587 matrices, class_2561 text, float x, float y, int color) {
        class_2583 style = text.method_10866();
        StringBuilder decorations = new StringBuilder();
        if (Boolean.TRUE.equals(style.getBold())) decorations.append(" bold");
        if (Boolean.TRUE.equals(style.getItalic())) decorations.append(" italic");
        if (Boolean.TRUE.equals(style.getUnderlined())) decorations.append(" underline");
        if (Boolean.TRUE.equals(style.getStrikethrough())) decorations.append(" strikethrough");
        Vector3f position = matrices.method_23760().method_23761().transformPosition(x, y, 0f, new Vector3f());
        RenderSystem.record(new DrawnText(text.getString(), position.x, position.y, color, decorations.toString().trim()));
    }

    /** Draws a text at its position under the matrices' transformation. */
    public void method_1729(class_4587 matrices, String text, float x, float y, int color) {
        Vector3f position = matrices.method_23760().method_23761().transformPosition(x, y, 0f, new Vector3f());
        RenderSystem.record(new DrawnText(text, position.x, position.y, color));
    }
}
