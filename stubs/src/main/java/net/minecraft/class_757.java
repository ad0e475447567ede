// Stand-in for the host: the game's GameRenderer. Each render draws the world, then the
// post-processing shader effect, with the frame's tick delta.
package net.minecraft;

public class class_757 {
    private final class_279 field_3995 = new class_279();

    public void method_3192(float tickDelta, long startTime, boolean tick) {
        field_3995.method_1258(tickDelta);
    }

    public class_279 getPostProcessor() {
        return field_3995;
    }
}
