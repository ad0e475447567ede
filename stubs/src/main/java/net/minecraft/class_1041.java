// Stand-in for the host: the game's window. It holds its size and focus and tells the client when
// they change, as the game's window does. It has no native window: its handle is NULL, and the
// loader stand-in turns LWJGL's argument checks off so that GLFW calls on it do nothing.
package net.minecraft;

public class class_1041 {
    private final class_310 client;
    private int width;
    private int height;
    private boolean focused = true;
    private double scaleFactor = 1.0;

    public class_1041(class_310 client, int width, int height) {
        this.client = client;
        this.width = width;
        this.height = height;
    }

    /** The GLFW window handle. */
    public long method_4490() {
        return 0L;
    }

    /** Framebuffer width. */
    public int method_4489() {
        return width;
    }

    /** Framebuffer height. */
    public int method_4506() {
        return height;
    }

    /** The GUI scale factor. */
    public double method_4495() {
        return scaleFactor;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /** Scaled width: the framebuffer width over the scale factor, rounded up. */
    public int method_4486() {
        return (int) Math.ceil(width / scaleFactor);
    }

    /** Scaled height. */
    public int method_4502() {
        return (int) Math.ceil(height / scaleFactor);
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

    /**
     * Moves the cursor to (x, y) in window pixels, as the user does. Like GLFW, it tells the mouse
     * only when the cursor changes place, so a press and a release at one place make a click.
     */
    public void moveCursor(double x, double y) {
        class_312 mouse = client.field_1729;
        if (x != mouse.method_1603() || y != mouse.method_1604()) {
            mouse.method_1600(0L, x, y);
        }
    }

    /** Focuses or unfocuses the window, as the desktop does. */
    public void setFocused(boolean focused) {
        this.focused = focused;
        client.method_1561(focused);
    }
}
