// Stand-in for the host: the game's ScreenRect, an area on the screen.
package net.minecraft;

public final class class_8030 {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public class_8030(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_8030 rect && rect.x == x && rect.y == y && rect.width == width && rect.height == height;
    }

    @Override
    public int hashCode() {
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }

    @Override
    public String toString() {
        // The game's ScreenRect, a record, prints its fields in another format.
        return "ScreenRect(" + x + ", " + y + ", " + width + "x" + height + ")";
    }
}
