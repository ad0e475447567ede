// Stand-in for the host: the game's shader program, known by its name, with its vertex format.
package net.minecraft;

public class class_5944 {
    private final String name;
    private final class_293 format;

    public class_5944(String name, class_293 format) {
        this.name = name;
        this.format = format;
    }

    /** The vertex format. */
    public class_293 method_35786() {
        return format;
    }

    @Override
    public String toString() {
        return name;
    }
}
