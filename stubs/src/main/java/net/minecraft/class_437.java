// Stand-in for the host: the game's Screen. The client opens it with its size, renders it each
// frame and passes it the mouse and keyboard input; Escape closes it, as in the game. Its child
// elements, added when it opens, are drawn after it and passed the input as the game's parent
// element does: a press to the first child that takes it, which gets the focus; a release, a
// scroll to the child under the mouse; a drag, a key and a character to the focused child. Tab
// (Shift+Tab) not taken by the focused child moves the focus to the next (previous) child that
// takes it, wrapping around; arrow navigation is left out.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    private final class_2561 title;
    private boolean focused;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focusedChild;
    private boolean dragging;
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
        children.clear();
        drawables.clear();
        method_25395(null);
        method_25426();
    }

    /** Adds a child element, drawn with the screen and passed its input. */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        drawables.add(child);
        return child;
    }

    /** The child elements. */
    public List<? extends class_364> method_25396() {
        return children;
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
        for (class_4068 drawable : drawables) {
            drawable.method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                dragging = button == 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        class_364 child = hoveredChild(mouseX, mouseY);
        return child != null && child.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focusedChild != null && dragging && button == 0 && focusedChild.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        class_364 child = hoveredChild(mouseX, mouseY);
        return child != null && child.method_25401(mouseX, mouseY, amount);
    }

    private class_364 hoveredChild(double mouseX, double mouseY) {
        for (class_364 child : children) {
            if (child.method_25405(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        if (focusedChild != null && focusedChild.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == 258) {
            class_8023.class_8026 navigation = new class_8023.class_8026((modifiers & 1) == 0);
            class_8016 path = navigationPath(navigation);
            if (path == null) {
                method_25395(null);
                path = navigationPath(navigation);
            }
            if (path != null) {
                method_25395(path.leaf());
            }
        }
        return false;
    }

    /** The path to the child that Tab moves the focus to: on from the focused child, or from an end. */
    private class_8016 navigationPath(class_8023.class_8026 navigation) {
        if (focusedChild != null) {
            class_8016 path = focusedChild.method_48205(navigation);
            if (path != null) {
                return path;
            }
        }
        boolean forward = navigation.comp_1192();
        int step = forward ? 1 : -1;
        int index = focusedChild == null ? (forward ? 0 : children.size() - 1) : children.indexOf(focusedChild) + step;
        for (; index >= 0 && index < children.size(); index += step) {
            class_8016 path = children.get(index).method_48205(navigation);
            if (path != null) {
                return path;
            }
        }
        return null;
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return focusedChild != null && focusedChild.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focusedChild != null && focusedChild.method_25400(chr, modifiers);
    }

    /** The focused child element. */
    public class_364 method_25399() {
        return focusedChild;
    }

    /** Focuses the child element, unfocusing the one focused before; null focuses none. */
    public void method_25395(class_364 child) {
        if (focusedChild != null) {
            focusedChild.method_25365(false);
        }
        if (child != null) {
            child.method_25365(true);
        }
        focusedChild = child;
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
