// Stand-in for the host: the game's render system. It holds the GL state that reaches it (shader
// colour and program, blend, colour logic, stencil, colour mask) and records, in the order they
// came, each change of that state and what the other renderer stand-ins drew, for a frame to print.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

public final class RenderSystem {
    /** A change of the GL state: the state's name and its new value. */
    public record Call(String name, List<Object> args) {
        private static final Map<Integer, String> GL_NAMES = Map.of(
                0x0202, "EQUAL", 0x0207, "ALWAYS", 0x1E00, "KEEP", 0x1E02, "INCR", 0x1E03, "DECR",
                0x0400, "STENCIL_BUFFER_BIT");

        @Override
        public String toString() {
            return name + args.stream().map(arg -> String.valueOf(GL_NAMES.getOrDefault(arg, String.valueOf(arg))))
                    .collect(Collectors.joining(", ", "(", ")"));
        }
    }

    private static final List<Object> records = new ArrayList<>();
    private static final Map<String, List<Object>> state = new LinkedHashMap<>();
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static class_5944 shader;

    static {
        // GL's initial state
        state.put("stencilTest", List.of(false));
        state.put("stencilFunc", List.of(0x0207, 0, 0xFF));
        state.put("stencilOp", List.of(0x1E00, 0x1E00, 0x1E00));
        state.put("colorMask", List.of(true, true, true, true));
    }

    private RenderSystem() {
    }

    /** Adds what a renderer stand-in received to the frame's records. */
    public static void record(Object drawn) {
        records.add(drawn);
    }

    /** The records of the frame so far, in order; the next frame starts empty. */
    public static List<Object> takeFrameRecords() {
        List<Object> frame = List.copyOf(records);
        records.clear();
        return frame;
    }

    /** The current GL state by name. */
    public static Map<String, List<Object>> state() {
        return Map.copyOf(state);
    }

    private static void set(String name, Object... value) {
        List<Object> args = Arrays.asList(value);
        state.put(name, args);
        records.add(new Call(name, args));
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
        set("shaderColor", red, green, blue, alpha);
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void setShader(Supplier<class_5944> program) {
        shader = program.get();
        set("shader", shader);
    }

    public static class_5944 getShader() {
        return shader;
    }

    public static void setShaderTexture(int slot, class_2960 texture) {
        set("shaderTexture", slot, texture);
    }

    public static void enableBlend() {
        set("blend", true);
    }

    public static void disableBlend() {
        set("blend", false);
    }

    public static void blendFuncSeparate(GlStateManager.SrcFactor srcColor, GlStateManager.DstFactor dstColor,
                                         GlStateManager.SrcFactor srcAlpha, GlStateManager.DstFactor dstAlpha) {
        set("blendFuncSeparate", srcColor, dstColor, srcAlpha, dstAlpha);
    }

    public static void enableColorLogicOp() {
        set("colorLogicOp", true);
    }

    public static void disableColorLogicOp() {
        set("colorLogicOp", false);
    }

    public static void logicOp(GlStateManager.LogicOp op) {
        set("logicOp", op);
    }

    /** The game leaves the stencil test to GL; here it comes through the render system to be recorded. */
    public static void enableStencilTest() {
        set("stencilTest", true);
    }

    public static void disableStencilTest() {
        set("stencilTest", false);
    }

    public static void stencilFunc(int func, int ref, int mask) {
        set("stencilFunc", func, ref, mask);
    }

    public static void stencilOp(int stencilFail, int depthFail, int pass) {
        set("stencilOp", stencilFail, depthFail, pass);
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
        set("colorMask", red, green, blue, alpha);
    }

    public static void clearStencil(int value) {
        set("clearStencil", value);
    }

    public static void clear(int mask, boolean onMac) {
        records.add(new Call("clear", List.of(mask)));
    }
}
