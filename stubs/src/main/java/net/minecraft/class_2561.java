// Stand-in for the host: the game's Text. No language is loaded, so a translatable text reads as
// its key, its arguments filled into the key's %s, as the game's does for a key it has no
// translation for.
package net.minecraft;

import java.util.IllegalFormatException;

public interface class_2561 {
    String getString();

    /** The text's style; a text given none has the empty style. */
    default class_2583 method_10866() {
        return class_2583.EMPTY;
    }

    /** An empty text. */
    static class_2561 method_43473() {
        return () -> "";
    }

    /** A translatable text. */
    static class_2561 method_43471(String key) {
        return () -> key;
    }

    /** A literal text. */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** A translatable text with arguments; a key that is no format reads as it is. */
    static class_2561 method_43469(String key, Object... args) {
        return () -> {
            try {
                return String.format(key, args);
            } catch (IllegalFormatException e) {
                return key;
            }
        };
    }
}
