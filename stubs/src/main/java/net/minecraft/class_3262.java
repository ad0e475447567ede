// Stand-in for the host: the game's resource pack. A broken pack fails the reload that reads it.
package net.minecraft;

public class class_3262 {
    private final String name;
    private final boolean broken;

    public class_3262(String name, boolean broken) {
        this.name = name;
        this.broken = broken;
    }

    /** Reads the pack; a broken pack throws. */
    public void load() {
        if (broken) {
            throw new IllegalStateException("Resource pack " + name + " is broken");
        }
    }
}
