// Stand-in for the host: the game's ToastManager. Toasts stack down the right edge of the screen
// in the order they were added, at most one of each type at a time; one reporting HIDE is removed.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class class_374 {
    private final class_310 client;
    private final List<class_368> visible = new ArrayList<>();
    private final List<class_368> queued = new ArrayList<>();
    private final long startTime = System.currentTimeMillis();

    public class_374(class_310 client) {
        this.client = client;
    }

    /** Adds a toast. */
    public void method_1999(class_368 toast) {
        queued.add(toast);
    }

    /** Draws the toasts, each under matrices translated to its place. */
    public void method_1996(class_4587 matrices) {
        for (Iterator<class_368> iterator = queued.iterator(); iterator.hasNext(); ) {
            class_368 toast = iterator.next();
            if (visible.stream().noneMatch(shown -> shown.method_1987() == toast.method_1987())) {
                visible.add(toast);
                iterator.remove();
            }
        }
        int y = 0;
        for (Iterator<class_368> iterator = visible.iterator(); iterator.hasNext(); ) {
            class_368 toast = iterator.next();
            class_4587 toastMatrices = new class_4587();
            toastMatrices.method_23760().method_23761().set(matrices.method_23760().method_23761())
                    .translate(client.method_22683().method_4486() - toast.method_29049(), y, 0f);
            if (toast.method_1986(toastMatrices, this, System.currentTimeMillis() - startTime) == class_368.class_369.field_2209) {
                iterator.remove();
            } else {
                y += toast.method_29050();
            }
        }
    }
}
