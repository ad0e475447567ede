// Stand-in for the host: the game's Drawable.
package net.minecraft;

public interface class_4068 {
    /** Renders with the mouse position and the frame's tick delta. */
    void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta);
}
