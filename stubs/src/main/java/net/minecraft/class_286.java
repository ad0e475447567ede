// Stand-in for the host: the game's buffer renderer. It records each built buffer drawn.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_286 {
    /** Draws the buffer with the current shader program. */
    public static void method_43433(class_287.class_7433 buffer) {
        RenderSystem.record(buffer);
    }
}
