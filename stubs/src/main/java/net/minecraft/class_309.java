// Stand-in for the host: the game's Keyboard. It passes each key and character to the open screen,
// as the game does, and holds the clipboard.
package net.minecraft;

public class class_309 {
    private final class_310 field_1678;
    private String clipboard = "";

    public class_309(class_310 client) {
        field_1678 = client;
    }

    /** A key was pressed (action 1), repeated (action 2) or released (action 0). */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        class_437 screen = field_1678.field_1755;
        if (screen != null) {
            if (action == 0) {
                screen.method_16803(key, scancode, modifiers);
            } else {
                screen.method_25404(key, scancode, modifiers);
            }
        }
    }

    /** A character was typed. */
    public void method_1457(long window, int codePoint, int modifiers) {
        class_437 screen = field_1678.field_1755;
        if (screen != null) {
            for (char chr : Character.toChars(codePoint)) {
                screen.method_25400(chr, modifiers);
            }
        }
    }

    /** The clipboard's text. */
    public String method_1460() {
        return clipboard;
    }

    public void method_1455(String text) {
        clipboard = text;
    }
}
