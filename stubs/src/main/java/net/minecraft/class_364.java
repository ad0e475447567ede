// Stand-in for the host: the game's Element, which takes input. An element that does not handle
// an input reports false, as the game's defaults do.
package net.minecraft;

public interface class_364 {
    /** Mouse moved. */
    default void method_16014(double mouseX, double mouseY) {
    }

    /** Mouse button pressed. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Mouse button released. */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Mouse dragged with a button held. */
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** Mouse wheel scrolled. */
    default boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    /** Key pressed. */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** Key released. */
    default boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** Character typed. */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** Whether the mouse is over this element. */
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }

    void method_25365(boolean focused);

    boolean method_25370();

    /** The path to focus this element along the navigation; null when it takes no focus. */
    default class_8016 method_48205(class_8023 navigation) {
        return null;
    }

    /** The path to this element while it is focused. */
    default class_8016 method_48218() {
        return method_25370() ? class_8016.method_48193(this) : null;
    }

    /** The area navigation moves from. */
    default class_8030 method_48202() {
        return new class_8030(0, 0, 0, 0);
    }
}
