// Stand-in for the host: the game's GameRenderer. Each render draws the world, then the
// post-processing shader effect, with the frame's tick delta. It serves the position and colour
// shader program.
package net.minecraft;

public class class_757 {
    private static final class_5944 positionColorProgram = new class_5944("position_color", new class_293("POSITION_COLOR"));

    private final class_279 field_3995 = new class_279();

    public void method_3192(float tickDelta, long startTime, boolean tick) {
        field_3995.method_1258(tickDelta);
    }

    /** The position and colour program. */
    public static class_5944 method_34540() {
        return positionColorProgram;
    }

    public class_279 getPostProcessor() {
        return field_3995;
    }
}
