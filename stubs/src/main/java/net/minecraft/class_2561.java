// Stand-in for the host: the game's Text. No language is loaded, so a translatable text reads as
// its key, as the game's does for a key it has no translation for.
package net.minecraft;

public interface class_2561 {
    String getString();

    /** An empty text. */
    static class_2561 method_43473() {
        return () -> "";
    }

    /** A translatable text. */
    static class_2561 method_43471(String key) {
        return () -> key;
    }

    /** A translatable text with arguments; with no translation the key has nothing to fill. */
    static class_2561 method_43469(String key, Object... args) {
        return () -> key;
    }
}
