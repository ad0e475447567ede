// Stand-in for the host: the game's buffer builder. It keeps each vertex with its position (under
// the matrix given), colour and texture position, and hands them on as a built buffer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 {
    /** A vertex: its position, its colour as packed ARGB or null, its texture position or nulls. */
    public record Vertex(float x, float y, float z, Integer argb, Float u, Float v) {
        @Override
        public String toString() {
            return "(" + x + ", " + y + ", " + z + ")"
                    + (argb == null ? "" : String.format(" #%08X", argb))
                    + (u == null ? "" : " uv(" + u + ", " + v + ")");
        }
    }

    /** The built buffer: what a draw hands to the buffer renderer. */
    public record class_7433(class_293.class_5596 mode, class_293 format, List<Vertex> vertices) {
        @Override
        public String toString() {
            return "draw " + mode + " " + format + " " + vertices;
        }
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private class_293.class_5596 mode;
    private class_293 format;
    private Vector3f position;
    private Integer argb;
    private Float u;
    private Float v;

    /** Begins a buffer. */
    public void method_1328(class_293.class_5596 mode, class_293 format) {
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    /** The position of the next vertex, under the matrix. */
    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        position = matrix.transformPosition(x, y, z, new Vector3f());
        return this;
    }

    /** The colour of the next vertex. */
    public class_287 method_22915(float red, float green, float blue, float alpha) {
        argb = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
        return this;
    }

    /** The texture position of the next vertex. */
    public class_287 method_22913(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** Ends the vertex. */
    public void method_1344() {
        vertices.add(new Vertex(position.x, position.y, position.z, argb, u, v));
        argb = null;
        u = null;
        v = null;
    }

    /** Ends the buffer. */
    public class_7433 method_1326() {
        return new class_7433(mode, format, List.copyOf(vertices));
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }
}
