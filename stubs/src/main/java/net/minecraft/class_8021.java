// Stand-in for the host: the game's Widget, placed at a position with a size.
package net.minecraft;

import java.util.function.Consumer;

public interface class_8021 {
    void method_46421(int x);

    void method_46419(int y);

    int method_46426();

    int method_46427();

    int method_25368();

    int method_25364();

    /** Visits each child widget. */
    void method_48206(Consumer<class_339> consumer);

    /** The widget's area. */
    default class_8030 method_48202() {
        return new class_8030(method_46426(), method_46427(), method_25368(), method_25364());
    }
}
