// Stand-in for the host: the game's tessellator, holding one buffer builder.
package net.minecraft;

public class class_289 {
    private static final class_289 instance = new class_289();

    private final class_287 buffer = new class_287();

    /** The tessellator. */
    public static class_289 method_1348() {
        return instance;
    }

    /** The buffer builder. */
    public class_287 method_1349() {
        return buffer;
    }
}
