// Stand-in for the host: the game's GameRenderer. Each render draws the world, then the
// post-processing shader effect, with the frame's tick delta. It serves the shader programs.
package net.minecraft;

public class class_757 {
    private static final class_5944 positionColorProgram = new class_5944("position_color", new class_293("POSITION_COLOR"));
    private static final class_5944 positionColorTexProgram = new class_5944("position_color_tex", new class_293("POSITION_COLOR_TEXTURE"));
    private static final class_5944 positionTexProgram = new class_5944("position_tex", new class_293("POSITION_TEXTURE"));

    private final class_279 field_3995 = new class_279();

    /** Renders the frame: the world's post effect, then the open screen and the toasts on top. */
    public void method_3192(float tickDelta, long startTime, boolean tick) {
        field_3995.method_1258(tickDelta);
        class_310 client = class_310.method_1551();
        double scale = client.method_22683().method_4495();
        if (client.field_1755 != null) {
            client.field_1755.method_25394(new class_4587(), (int) (client.field_1729.method_1603() / scale),
                    (int) (client.field_1729.method_1604() / scale), tickDelta);
        }
        client.method_1566().method_1996(new class_4587());
    }

    /** The position and colour program. */
    public static class_5944 method_34540() {
        return positionColorProgram;
    }

    /** The position, colour and texture program. */
    public static class_5944 method_34541() {
        return positionColorTexProgram;
    }

    /** The position and texture program. */
    public static class_5944 method_34542() {
        return positionTexProgram;
    }

    public class_279 getPostProcessor() {
        return field_3995;
    }
}
