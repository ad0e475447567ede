// Stand-in for the host: the game's Mouse. It holds the cursor position in window pixels and the
// pressed button, and passes each move, press, release and scroll to the open screen in scaled
// coordinates, as the game does.
package net.minecraft;

public class class_312 {
    private final class_310 field_1779;
    private double field_1795;
    private double field_1794;
    private int field_1780 = -1;

    public class_312(class_310 client) {
        field_1779 = client;
    }

    /** A button was pressed (action 1) or released (action 0). */
    public void method_1601(long window, int button, int action, int mods) {
        boolean pressed = action == 1;
        field_1780 = pressed ? button : -1;
        class_437 screen = field_1779.field_1755;
        if (screen != null) {
            double x = scaledX(field_1795);
            double y = scaledY(field_1794);
            if (pressed) {
                screen.method_25402(x, y, button);
            } else {
                screen.method_25406(x, y, button);
            }
        }
    }

    /** The cursor moved to (x, y) in window pixels. */
    public void method_1600(long window, double x, double y) {
        class_437 screen = field_1779.field_1755;
        if (screen != null) {
            double scaledX = scaledX(x);
            double scaledY = scaledY(y);
            screen.method_16014(scaledX, scaledY);
            if (field_1780 != -1) {
                screen.method_25403(scaledX, scaledY, field_1780, scaledX(x - field_1795), scaledY(y - field_1794));
            }
        }
        field_1795 = x;
        field_1794 = y;
    }

    /** The wheel scrolled. */
    public void method_1598(long window, double horizontal, double vertical) {
        class_437 screen = field_1779.field_1755;
        if (screen != null) {
            screen.method_25401(scaledX(field_1795), scaledY(field_1794), vertical);
        }
    }

    /** The cursor's x in window pixels. */
    public double method_1603() {
        return field_1795;
    }

    /** The cursor's y in window pixels. */
    public double method_1604() {
        return field_1794;
    }

    private double scaledX(double x) {
        return x / field_1779.method_22683().method_4495();
    }

    private double scaledY(double y) {
        return y / field_1779.method_22683().method_4495();
    }
}
