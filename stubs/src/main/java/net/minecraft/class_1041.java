// Stand-in for the host: the game's window. It holds its size and focus and tells the client when
// they change, as the game's window does.
package net.minecraft;

public class class_1041 {
    private final class_310 client;
    private int width;
    private int height;
    private boolean focused = true;

    public class_1041(class_310 client, int width, int height) {
        this.client = client;
        this.width = width;
        this.height = height;
    }

    /** Framebuffer width. */
    public int method_4489() {
        return width;
    }

    /** Framebuffer height. */
    public int method_4506() {
        return height;
    }

    public boolean isFocused() {
        return focused;
    }

    /** Resizes the window, as the user dragging its edge does. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        client.method_15993();
    }

    /** Focuses or unfocuses the window, as the desktop does. */
    public void setFocused(boolean focused) {
        this.focused = focused;
        client.method_1561(focused);
    }
}
