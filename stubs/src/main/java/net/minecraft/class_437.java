// Stand-in for the host: the game's Screen. The client opens it with its size, renders it each
// frame and passes it the mouse and keyboard input; Escape closes it, as in the game. It has no
// child elements, so input it is passed back reports not handled and nothing is focused.
package net.minecraft;

public abstract class class_437 implements class_364, class_4068 {
    private final class_2561 title;
    private boolean focused;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Opens the screen with the client and its scaled size. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    /** The window was resized while the screen is open. */
    public void method_25410(class_310 client, int width, int height) {
        method_25423(client, width, height);
    }

    protected void method_25426() {
    }

    /** Closes the screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** The screen was replaced. */
    public void method_25432() {
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    /** The focused child element. */
    public class_364 method_25399() {
        return null;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public String toString() {
        return "Screen(" + title.getString() + ")";
    }
}
