// Stand-in for the host: the game's vertex format, known by its name, and its draw modes in the
// game's order.
package net.minecraft;

public class class_293 {
    private final String name;

    public class_293(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** The draw mode. */
    public enum class_5596 {
        field_27377("LINES"),
        field_27378("LINE_STRIP"),
        field_29344("DEBUG_LINES"),
        field_29345("DEBUG_LINE_STRIP"),
        field_27379("TRIANGLES"),
        field_27380("TRIANGLE_STRIP"),
        field_27381("TRIANGLE_FAN"),
        field_27382("QUADS");

        private final String label;

        class_5596(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
